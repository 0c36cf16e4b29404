-- The sample school's teaching: Ravi (2) teaches 10 A Mathematics and Science; Asha (1) is the principal.
INSERT INTO school_standard (id, snd, sort_no) VALUES
    ('13', 'Playhouse', 1), ('14', 'Nursery', 2), ('15', 'LKG', 3), ('16', 'HKG', 4),
    ('1', 'Standard 1', 5), ('2', 'Standard 2', 6), ('3', 'Standard 3', 7), ('4', 'Standard 4', 8),
    ('5', 'Standard 5', 9), ('6', 'Standard 6', 10), ('7', 'Standard 7', 11), ('8', 'Standard 8', 12),
    ('9', 'Standard 9', 13), ('10', 'Standard 10', 14),
    ('11s', 'Standard 11 Science', 15), ('11c', 'Standard 11 Commerce', 16), ('11a', 'Standard 11 Arts', 17),
    ('12s', 'Standard 12 Science', 18), ('12c', 'Standard 12 Commerce', 19), ('12a', 'Standard 12 Arts', 20);

-- the homework diary opens on the day the server starts: Ravi's homework (with a query and a hand-in) is that day's,
-- Asha's the day before
INSERT INTO homework (snd, _class, sub_id, class_work, homework, hw_date, create_by) VALUES
    ('10', 'A', 1, 'Quadratic equations', 'Exercise 4.2, questions 1 to 5', CURRENT_DATE, 2),
    ('10', 'A', 2, 'Chemical reactions', 'Write the balanced equations of page 12', CURRENT_DATE, 2),
    ('11s', 'B', 4, 'Motion in a plane', 'Solve the numericals of chapter 4', DATEADD(DAY, -1, CURRENT_DATE), 1);

INSERT INTO homework_file (hw_id, filename, orignal_file_name) VALUES (1, 'hw1_exercise.pdf', 'exercise.pdf');

INSERT INTO homework_submission (hw_id, std_id, file_name, orignal_file_name, submit_date) VALUES
    (1, 1, 'kiran_hw1.pdf', 'answers.pdf', CURRENT_DATE);

INSERT INTO subject_chapter (sub_id, sem, ch_name, e_ch_name) VALUES
    (1, '1', 'Real Numbers', 'Real Numbers'), (1, '1', 'Polynomials', 'Polynomials'),
    (1, '1', 'Quadratic Equations', 'Quadratic Equations'), (1, '2', 'Trigonometry', 'Trigonometry'),
    (2, '1', 'Chemical Reactions', 'Chemical Reactions'), (2, '1', 'Life Processes', 'Life Processes'),
    (4, '1', 'Units and Measurement', 'Units and Measurement'), (4, '1', 'Motion in a Plane', 'Motion in a Plane');

INSERT INTO unit_progress (snd, _class, sub_id, description, p_date, create_by) VALUES
    ('10', 'A', 1, 'Finished Real Numbers, started Polynomials', DATE '2026-03-05', 2),
    ('10', 'A', 2, 'Chemical reactions: lab demonstration done', DATE '2026-03-06', 2);
INSERT INTO unit_progress (snd, _class, sub_id, ch_id, p_status, p_date, create_by) VALUES
    ('10', 'A', 1, 1, 'Complete', DATE '2026-03-05', 2);

-- one Mathematics chapter for 10 A in every month; January approved, February complete, the rest in progress
INSERT INTO teach_syllabus (snd, _class, sub_id, emp_id, sy_month, sr, chapter_id, topic, start_date, days, hours,
                            complete_status, complete_by, approve_status, approve_by)
SELECT '10', 'A', 1, 2, X, 1, MOD(X - 1, 4) + 1, '-Definitions' || CHAR(10) || '-Examples' || CHAR(10) || '-Exercises',
       DATEADD(MONTH, X - 1, DATE '2026-01-05'), 10, 12,
       CASE WHEN X = 1 THEN '2' WHEN X = 2 THEN '1' ELSE '0' END,
       CASE WHEN X <= 2 THEN 2 END, CASE WHEN X = 1 THEN '1' ELSE '0' END, CASE WHEN X = 1 THEN 1 END
FROM SYSTEM_RANGE(1, 12);
INSERT INTO teach_syllabus (snd, _class, sub_id, emp_id, sy_month, sr, chapter_id, topic, start_date, days, hours) VALUES
    ('10', 'A', 2, 2, 3, 1, 5, '-Types of reactions' || CHAR(10) || '-Balancing', DATE '2026-03-02', 8, 10),
    ('10', 'A', 2, 2, 4, 1, 6, '-Nutrition' || CHAR(10) || '-Respiration', DATE '2026-04-01', 8, 10);

INSERT INTO mcq_exam (title, snd, _class, sub_id, no_of_que, total_marks, time_in_minit, emp_id) VALUES
    ('Algebra quiz', '10', 'A', 1, 10, 20, 15, 1),
    ('Reactions quiz', '10', 'A', 2, 5, 10, 10, 2);
INSERT INTO mcq_exam_result (test_id, std_id, right_que, wrong_que, skip_que, obtain_marks, time_taken) VALUES
    (1, 1, 8, 1, 1, 16, '12:40'),
    (1, 2, 6, 3, 1, 12, '14:05');

INSERT INTO class_test (test_date, snd, _class, sub_id, total_marks, title, type, create_by) VALUES
    (DATE '2026-03-10', '10', 'A', 1, 25, 'Polynomials test', 'w', 1),
    (DATE '2026-04-14', '10', 'A', 1, 50, 'Monthly test', 'm', 1);

INSERT INTO academic_year (year_name, working) VALUES ('2024-2025', FALSE), ('2025-2026', TRUE);

INSERT INTO exam_result (year_id, title, snd, med, result_date, create_by) VALUES
    (2, 'Final Examination', '10', 'e', TIMESTAMP '2026-03-30 10:00:00', 1);
INSERT INTO exam_result_marks (r_id, std_id, obtained_marks, total_marks, grade) VALUES
    (1, 1, 412, 500, 'A'), (1, 2, 376, 500, 'B');

INSERT INTO student_progress (std_id, progress_date, progress) VALUES
    (1, DATE '2026-02-03', 6), (1, DATE '2026-02-17', 7),
    (1, DATE '2026-03-02', 8), (1, DATE '2026-03-03', 7), (1, DATE '2026-03-09', 9),
    (1, DATE '2026-03-16', 6), (1, DATE '2026-03-23', 8),
    (2, DATE '2026-03-02', 5), (2, DATE '2026-03-18', 7);
