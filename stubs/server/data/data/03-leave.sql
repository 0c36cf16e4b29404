-- The sample school's leave: Meera's approved sick day (the day she was absent) and Dev's pending leave; Ravi's
-- pending leave and Asha's approved one.
INSERT INTO student_leave (std_id, from_date, to_date, reason, total_leave, ap_status, ap_by, create_date) VALUES
    (2, DATE '2026-03-02', DATE '2026-03-02', 'Fever', '1', 'true', 1, TIMESTAMP '2026-03-01 18:00:00'),
    (3, DATE '2026-03-12', DATE '2026-03-14', 'Family wedding', '3', 'false', NULL, TIMESTAMP '2026-03-05 10:00:00');

INSERT INTO employee_leave (emp_id, from_date, to_date, reason, l_status, ap_by, ap_reason, create_date) VALUES
    (2, DATE '2026-03-16', DATE '2026-03-17', 'Personal work', 'p', NULL, '', TIMESTAMP '2026-03-04 11:00:00'),
    (1, DATE '2026-02-20', DATE '2026-02-20', 'Medical check-up', 'a', 1, 'Approved', TIMESTAMP '2026-02-18 09:00:00');
