-- The sample school's streams, class teachers, attendance, staff punches, timetable and documents.
INSERT INTO streem (streem_id, name, sort_no) VALUES ('', 'General', 0), ('s', 'Science', 1), ('c', 'Commerce', 2), ('a', 'Arts', 3);

-- Asha is class teacher of 10 A (the teacher list's sample, 05-notices-events.sql, adds Ravi of 10 A and Asha of 11 Science B)
INSERT INTO class_teacher (emp_id, snd, _class) VALUES (1, '10', 'A');

UPDATE student SET doc_loc = 'Office cupboard 2, file 14' WHERE std_id = 1;

-- 10 A on 2 and 3 March (Meera absent on the 2nd), 11 Science B on 2 March
INSERT INTO attendance (att_date, snd, streem, _class, create_by, create_time) VALUES
    (DATE '2026-03-02', '10', '', 'A', 1, TIMESTAMP '2026-03-02 09:10:00'),
    (DATE '2026-03-03', '10', '', 'A', 1, TIMESTAMP '2026-03-03 09:05:00'),
    (DATE '2026-03-02', '11', 's', 'B', 1, TIMESTAMP '2026-03-02 09:20:00');
INSERT INTO attendance_detail (att_id, std_id, att_status) VALUES
    (1, 1, TRUE), (1, 2, FALSE), (2, 1, TRUE), (2, 2, TRUE), (3, 3, TRUE);

INSERT INTO emp_attendance (emp_id, att_date, in_at, out_at, in_location, out_location) VALUES
    (1, DATE '2026-03-02', TIMESTAMP '2026-03-02 09:05:00', TIMESTAMP '2026-03-02 17:10:00', '22.5645,72.9289', '22.5645,72.9289'),
    (2, DATE '2026-03-02', TIMESTAMP '2026-03-02 09:20:00', NULL, '22.5650,72.9291', ''),
    (1, DATE '2026-03-03', TIMESTAMP '2026-03-03 09:00:00', TIMESTAMP '2026-03-03 16:55:00', '22.5645,72.9289', '22.5645,72.9289');

INSERT INTO timetable (day_name, standard, _class, sub_id, emp_id, start_time, end_time) VALUES
    ('Monday', '10', 'A', 1, 2, '09:00', '09:45'),
    ('Monday', '10', 'A', 2, 1, '09:45', '10:30'),
    ('Monday', '11s', 'B', 4, 2, '11:00', '11:45'),
    ('Tuesday', '10', 'A', 3, 2, '09:00', '09:45'),
    ('Wednesday', '10', 'A', 1, 2, '10:30', '11:15'),
    ('Saturday', '11s', 'B', 4, 1, '09:00', '09:45');

INSERT INTO student_document (std_id, doc_name, document) VALUES
    (1, 'Birth certificate', 'kiran_birth_certificate.pdf'),
    (1, 'Leaving certificate', 'kiran_leaving_certificate.pdf');
