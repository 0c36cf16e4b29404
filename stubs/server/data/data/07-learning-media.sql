-- The sample learning media: Study Tube material for standard 10 Mathematics and Science, Learning Tube videos, a digital
-- library and live TV channels. Paths "/files/g-..." are sample files the server keeps (LearningMediaMethods stores them).

UPDATE subject SET live_eng_front_page = '/files/g-cover.png', live_guj_front_page = '/files/g-cover.png';

-- Mathematics (sub_id 1) and Science (sub_id 2) of standard 10
INSERT INTO st_unit (sub_id, snd, sem, unit) VALUES
    (1, '10', '1', 'Unit 1 Algebra'),
    (1, '10', '1', 'Unit 2 Geometry'),
    (1, '10', '2', 'Unit 3 Statistics'),
    (2, '10', '1', 'Unit 1 Light');

INSERT INTO st_topik (u_id, chapter, topik) VALUES
    (1, 'Polynomials', 'Zeroes of a polynomial'),
    (1, 'Polynomials', 'Division algorithm'),
    (2, 'Triangles', 'Similar triangles'),
    (4, 'Reflection', 'Laws of reflection');

INSERT INTO st_topik_file (t_id, type, file) VALUES
    (1, 'v', 'https://www.youtube.com/watch?v=Pol1Zeroes1'),
    (1, 'a', '/files/g-polynomials.mp3'),
    (1, 'vs', '/files/g-polynomials.pdf'),
    (2, 'st', '/files/g-division-test.pdf'),
    (3, 'b', '/files/g-triangles.pdf'),
    (4, 'v', 'https://www.youtube.com/watch?v=Reflection1');

INSERT INTO st_material (kind, sub_id, sem, ch_id, e_ch_name, title, des, type, file_list) VALUES
    ('storyBoard', 1, '1', 0, '', 'Algebra in pictures', '', 'i', '/files/g-board1.png,/files/g-board2.png'),
    ('VIS', 1, '1', 0, '', 'Shapes around us', 'Find triangles and circles in the classroom.', 'i', '/files/g-shapes.png'),
    ('Audio', 1, '1', 0, '', 'Tables recitation', 'Tables from 11 to 20, read aloud.', 'a', '/files/g-tables.mp3'),
    ('Syllabus', 1, '1', 0, '', 'Semester 1 syllabus', 'Units 1 and 2 with the exam weightage.', 'd', '/files/g-syllabus.pdf'),
    ('Audio', 1, '1', 1, 'Polynomials', 'Polynomials explained', 'What a polynomial is, and how to find its zeroes.', 'a', '/files/g-polynomials.mp3'),
    ('VIS', 1, '1', 1, 'Polynomials', 'Graph of a polynomial', 'The zeroes are where the graph meets the x-axis.', 'i', '/files/g-graph.png');

INSERT INTO st_video (sub_id, sem, title, eng_video, guj_video) VALUES
    (1, '1', 'Polynomials', 'https://www.youtube.com/watch?v=Pol1Zeroes1', 'https://www.youtube.com/watch?v=Pol1Zeroes2'),
    (1, '1', 'Triangles', 'https://www.youtube.com/watch?v=Triangles01', '');

INSERT INTO st_essay (snd, sub_id, sem, title, description, type, create_by, create_date) VALUES
    ('10', 1, '1', 'Why algebra matters', 'Algebra lets us write a rule once and use it for every number.', 't', 1, DATE '2026-01-12'),
    ('10', 1, '1', 'Algebra worksheet', 'Solve the ten questions on the sheet.', 'd', 2, DATE '2026-01-20');
INSERT INTO st_essay_file (sa_id, orignal_file_name, file_name) VALUES
    (2, 'g-worksheet.pdf', '/files/g-worksheet.pdf');

INSERT INTO st_que_paper (snd, sub_id, sem, title, type, create_by, create_date) VALUES
    ('10', 1, '1', 'March 2025 paper', 'i', 1, DATE '2026-02-02'),
    ('10', 1, '1', 'Unit test 1', 'd', 1, DATE '2026-02-10');
INSERT INTO st_que_paper_file (q_id, orignal_file_name, file_name) VALUES
    (1, 'g-paper-page1.png', '/files/g-paper-page1.png'),
    (1, 'g-paper-page2.png', '/files/g-paper-page2.png'),
    (2, 'g-unit-test.pdf', '/files/g-unit-test.pdf');

INSERT INTO st_blueprint (snd, sub_id, sem, type, create_by, create_date) VALUES
    ('10', 1, '1', 'd', 1, DATE '2026-01-05');
INSERT INTO st_blueprint_file (b_id, orignal_file_name, file_name) VALUES
    (1, 'g-blueprint.pdf', '/files/g-blueprint.pdf');

-- Learning Tube
INSERT INTO lt_video_category (name) VALUES ('Mathematics'), ('Science'), ('General knowledge');
INSERT INTO lt_video (cat_id, title, description, url, create_by, create_date) VALUES
    (1, 'Fractions made easy', 'Adding and comparing fractions.', 'https://www.youtube.com/watch?v=Fractions01', 1, TIMESTAMP '2026-01-10 09:00:00'),
    (2, 'The water cycle', 'Evaporation, condensation and rain.', 'https://youtu.be/WaterCycle1', 1, TIMESTAMP '2026-01-11 09:00:00'),
    (3, 'Our solar system', 'The eight planets in order.', 'https://www.youtube.com/watch?v=SolarSystem', 2, TIMESTAMP '2026-01-12 09:00:00');
INSERT INTO lt_video_comment (video_id, user_id, type, comment, create_date) VALUES
    (1, 2, 'a', 'Good for the class 6 revision.', TIMESTAMP '2026-01-10 11:30:00'),
    (1, 1, 's', 'Thank you, this helped.', TIMESTAMP '2026-01-10 18:00:00');
INSERT INTO lt_video_view (video_id, user_id, type, view_date) VALUES
    (1, 1, 's', TIMESTAMP '2026-01-10 17:00:00');

-- Digital library
INSERT INTO lib_book (category, title, cover_image, url) VALUES
    ('Mathematics', 'Algebra Basics', '/files/g-cover.png', '/files/g-algebra.pdf'),
    ('Mathematics', 'Geometry Workbook', '/files/g-cover.png', '/files/g-geometry.pdf'),
    ('Science', 'Physics for Beginners', '/files/g-cover.png', '/files/g-physics.pdf'),
    ('Stories', 'Panchatantra Tales', '/files/g-cover.png', '/files/g-tales.pdf');

-- Live TV
INSERT INTO tv_category (cat_name) VALUES ('Education'), ('News');
INSERT INTO tv_channel (cat_id, name, url, th_image) VALUES
    (1, 'Learn Live', 'https://www.youtube.com/watch?v=LearnLive01', '/files/g-tv.png'),
    (1, 'Science Hour', 'https://www.youtube.com/watch?v=ScienceHour', '/files/g-tv.png'),
    (2, 'Daily News', 'https://www.youtube.com/watch?v=DailyNews01', '/files/g-tv.png');
