-- The sample school's notices, events, the calendar, feedback, homework queries, quotes, links and class teachers.
-- Employees 1 Asha (principal), 2 Ravi (teacher); students 1 Kiran, 2 Meera (10 A), 3 Dev (11 Science B) (01-school.sql);
-- homework 1 and 2 of 10 A (06-teaching.sql).

INSERT INTO notice (title, description, notice_type, view_type, snd_list, class_list, notice_date, create_by) VALUES
    ('Annual Day on 20 March', 'The annual day function starts at 5 pm in the school hall.', 't', 'g', '0', '0', DATE '2026-03-02', 1),
    ('Science fair videos', 'Watch the projects of last year before you choose yours.', 'v', 's', '10,', 'A,', DATE '2026-03-03', 1);
INSERT INTO notice_file (notice_id, orignal_file_name, file_name) VALUES
    (2, 'https://www.youtube.com/watch?v=abcdefghijk', 'https://www.youtube.com/watch?v=abcdefghijk');

INSERT INTO student_notice (title, description, notice_type, student_id, notice_date, create_by) VALUES
    ('Fee receipt', 'Please collect the fee receipt from the office.', 't', 1, DATE '2026-03-04', 1);

INSERT INTO admin_notice (title, description, view_type, notice_type, emp_id_list, notice_date, create_by) VALUES
    ('Staff meeting', 'All staff meet in the library on Friday at 3 pm.', 'g', 't', '0', DATE '2026-03-02', 1),
    ('Exam duty', 'Please take the invigilation of 10 A on Monday.', 's', 't', '2,', DATE '2026-03-05', 1);

INSERT INTO school_event (name, description, snd_list, type, opt, create_by) VALUES
    ('Sports Day', 'Register for the races of the sports day.', '9,10,', 'r', 'false', 1);
INSERT INTO school_event (name, description, snd_list, type, opt, opt_a, opt_b, opt_c, create_by) VALUES
    ('Picnic place', 'Where should the class picnic go?', '10,', 's', 'true', 'Lake garden', 'Science city', 'Zoo', 2);
INSERT INTO school_event_user (event_id, std_id, answer) VALUES (1, 1, ''), (1, 2, ''), (2, 1, 'Science city');

INSERT INTO public_event (name, description, snd_list, create_by) VALUES
    ('Open House', 'Parents and guests may visit the classes and labs.', '9,10,', 1);
INSERT INTO public_event_user (event_id, user_name, user_type) VALUES
    (1, 'Neha Rao', 'g'), (1, 'Amit Shah', 'g'), (1, 'Kiran Patel', 's');

INSERT INTO calendar_entry (type, description, from_date, to_date, snd_list, create_by) VALUES
    ('h', 'Holi', DATE '2026-03-04', DATE '2026-03-04', '1,2,3,4,5,6,7,8,9,10,', 1),
    ('e', 'Annual Day', DATE '2026-03-20', DATE '2026-03-20', '9,10,', 1),
    ('v', 'Summer vacation', DATE '2026-05-01', DATE '2026-05-31', '1,2,3,4,5,6,7,8,9,10,11s,11c,', 1);

INSERT INTO feedback (std_id, feedback, create_date) VALUES
    (1, 'The library should also open on Saturdays.', TIMESTAMP '2026-03-02 10:00:00'),
    (2, 'Please add a second bus on route 3.', TIMESTAMP '2026-03-03 09:30:00');
INSERT INTO feedback_reply (f_id, replay, user_type, create_by, create_date) VALUES
    (1, 'We will open it from next week.', 'a', 1, TIMESTAMP '2026-03-02 12:00:00'),
    (1, 'Thank you!', 'u', 1, TIMESTAMP '2026-03-02 13:00:00');

INSERT INTO public_feedback (name, feedback, create_date) VALUES
    ('Neha Rao', 'The open house was well organised.', TIMESTAMP '2026-03-01 18:00:00'),
    ('Amit Shah', 'Parking near the gate was difficult.', TIMESTAMP '2026-03-02 19:00:00');

-- asked and answered on the homework's day (the day the server starts), before it started
INSERT INTO homework_query (hm_id, std_id, query, create_date) VALUES
    (1, 1, 'Is question 5 from exercise 4.2 or 4.3?', GREATEST(CAST(CURRENT_DATE AS TIMESTAMP), DATEADD(MINUTE, -60, LOCALTIMESTAMP))),
    (2, 2, 'Do we write the state symbols too?', GREATEST(CAST(CURRENT_DATE AS TIMESTAMP), DATEADD(MINUTE, -45, LOCALTIMESTAMP)));
INSERT INTO homework_query_reply (hq_id, replay, user_type, create_by, create_date) VALUES
    (1, 'From exercise 4.2.', 'a', 2, GREATEST(CAST(CURRENT_DATE AS TIMESTAMP), DATEADD(MINUTE, -30, LOCALTIMESTAMP)));

INSERT INTO quote (qt, author, publish_date, create_by) VALUES
    ('Education is the most powerful weapon which you can use to change the world.', 'Nelson Mandela', '03-02-2026', 1),
    ('The beautiful thing about learning is that no one can take it away from you.', 'B. B. King', '03-03-2026', 2);

INSERT INTO useful_link (link, description, create_by) VALUES
    ('https://books.example.org', 'Textbooks', 1),
    ('https://encyclopedia.example.org', 'Encyclopedia', 1);

INSERT INTO class_teacher (emp_id, snd, _class) VALUES (2, '10', 'A'), (1, '11s', 'B');
