-- The sample walls: a few posts on each wall, with likes and comments.
INSERT INTO wall_guest (name) VALUES ('Nirav Trivedi'), ('Pooja Rana');

-- School wall (college 1): Asha's notice, Ravi's note; Meera (student 2) liked and commented.
INSERT INTO wall_post (title, post_desc, type, college_id, create_by, up_by, create_date) VALUES
    ('Annual day', 'The annual day is on 20 February 2026 in the school hall.', 't', '1', 1, 'a', TIMESTAMP '2026-02-02 09:30:00'),
    ('Science fair', 'Projects for the science fair are due on Monday.', 't', '1', 2, 'e', TIMESTAMP '2026-02-05 11:00:00');
INSERT INTO wall_post_like (post_id, user_id, type) VALUES (1, 2, 'a'), (1, 2, 'u');
INSERT INTO wall_post_comment (post_id, user_id, type, comment, create_date) VALUES
    (1, 2, 'u', 'We will be there!', TIMESTAMP '2026-02-03 18:10:00');

-- Guest wall (college 1): Asha's post and a guest's question that Ravi answered.
INSERT INTO public_post (title, post_desc, type, college_id, create_by, up_by, create_date) VALUES
    ('Admissions open', 'Admissions for 2026-27 are open at the school office.', 't', '1', 1, 'a', TIMESTAMP '2026-01-10 10:00:00'),
    ('Bus route', 'Is there a school bus from Vidyanagar?', 't', '1', 1, 'u', TIMESTAMP '2026-01-12 08:45:00');
INSERT INTO public_post_like (post_id, user_id, type) VALUES (1, 1, 'u'), (1, 2, 'u');
INSERT INTO public_post_comment (post_id, user_id, type, comment, create_date) VALUES
    (2, 2, 'a', 'Yes, route 3 stops there at 7:20.', TIMESTAMP '2026-01-12 12:00:00');

-- Student wall: one approved post of Kiran (student 1), two posts of Meera (student 2) waiting for approval.
INSERT INTO student_post (title, des, type, std_id, status, approve_by, approve_date, create_date) VALUES
    ('Chess club', 'Chess club meets every Friday after school.', 't', 1, '1', 1, TIMESTAMP '2026-02-01 10:00:00', TIMESTAMP '2026-01-31 16:00:00'),
    ('Lost bottle', 'I lost a blue water bottle near the lab.', 't', 2, '0', NULL, NULL, TIMESTAMP '2026-02-04 13:20:00'),
    ('Book swap', 'Bring a book you have read and take another one.', 't', 2, '0', NULL, NULL, TIMESTAMP '2026-02-06 09:05:00');
INSERT INTO student_post_like (post_id, user_id, user_type) VALUES (1, 3, 'u');
INSERT INTO student_post_comment (post_id, user_id, user_type, comment, create_date) VALUES
    (1, 3, 'u', 'Can beginners join?', TIMESTAMP '2026-02-01 17:30:00');
