-- The sample school's admission inquiry desk. Institute 1 is the school, 2 the college (data/01-school.sql).
INSERT INTO inq_standard (snd_short, snd, grp, ord) VALUES
    ('13', 'Playhouse', '13', 1), ('14', 'Nursery', '14', 2), ('15', 'LKG', '15', 3), ('16', 'HKG', '16', 4),
    ('1', '1', '1', 5), ('2', '2', '2', 6), ('3', '3', '3', 7), ('4', '4', '4', 8), ('5', '5', '5', 9),
    ('6', '6', '6', 10), ('7', '7', '7', 11), ('8', '8', '8', 12), ('9', '9', '9', 13), ('10', '10', '10', 14),
    ('11s', '11 Science', '11s', 15), ('11sa', '11 Science A', '11s', 16), ('11sb', '11 Science B', '11s', 17),
    ('11c', '11 Commerce', '11c', 18), ('11a', '11 Arts', '11a', 19),
    ('12s', '12 Science', '12s', 20), ('12sa', '12 Science A', '12s', 21), ('12sb', '12 Science B', '12s', 22),
    ('12c', '12 Commerce', '12c', 23), ('12a', '12 Arts', '12a', 24);

INSERT INTO inq_city (name) VALUES ('Anand'), ('Nadiad'), ('Vadodara');


INSERT INTO inq_councillor (emp_id, name, post, email, mobile) VALUES
    (1, 'Asha Mehta', 'Principal', 'asha@school.test', '9876500001'),
    (2, 'Ravi Shah', 'Teacher', 'ravi@school.test', '9876500002'),
    (NULL, 'Nisha Rao', 'Counsellor', 'nisha@school.test', '9876500003');

INSERT INTO inq_inquiry (year_id, v_name, name, snd, med, ins_id, pre_school, city, mobile, address, gender, inquiry,
        status, form_taken, coun_id, create_by, inq_date, next_fp_date,
        admission_date, admission_by, admission_type, semester, uid, photo, photo_form1, photo_form2) VALUES
    (2, 'Mahesh Patel', 'Aarav Patel', '10', 'e', 1, 'Sunrise School', 'Anand', '9876530001', '12 Lake Road', 'Male',
        'Wants English medium', 'p', 'true', 1, 1, TIMESTAMP '2026-03-02 10:15:00', DATE '2026-03-09',
        NULL, '', '', '', '', '', '', ''),
    (2, 'Nita Joshi', 'Diya Joshi', '10', 'g', 1, 'Sunrise School', 'Nadiad', '9876530002', '4 Station Road', 'Female',
        'Asked about fees', 'p', 'false', 2, 2, TIMESTAMP '2026-03-02 11:40:00', DATE '2026-03-09',
        NULL, '', '', '', '', '', '', ''),
    (2, 'Hari Desai', 'Kabir Desai', '11s', 'e', 2, 'City High School', 'Vadodara', '9876530003', '9 Market Street', 'Male',
        'Science stream', 'c', 'true', 3, NULL, TIMESTAMP '2026-03-03 09:05:00', NULL,
        NULL, '', '', '', '', '', '', ''),
    (2, 'Rekha Shah', 'Isha Shah', '11sa', 'e', 2, 'City High School', 'Anand', '9876530004', '7 Temple Street', 'Female',
        'Admitted to 11 Science A', 'a', 'true', 1, 1, TIMESTAMP '2026-03-03 12:30:00', NULL,
        TIMESTAMP '2026-03-05 10:00:00', 'Asha Mehta', 'regular', '1', 'U1001', 'inq_u1001_photo.png', 'inq_u1001_form1.png', 'inq_u1001_form2.png'),
    (2, 'Vijay Rana', 'Rohan Rana', '11c', 'g', 2, 'Model School', 'Nadiad', '9876530005', '3 College Road', 'Male',
        'Commerce with computers', 'a', 'true', 2, 2, TIMESTAMP '2026-03-04 15:20:00', NULL,
        TIMESTAMP '2026-03-05 11:30:00', 'Ravi Shah', 'regular', '1', 'U1002', 'inq_u1002_photo.png', 'inq_u1002_form1.png', 'inq_u1002_form2.png'),
    (2, 'Meena Iyer', 'Anya Iyer', '13', 'e', 1, '', 'Anand', '9876530006', '21 Garden Lane', 'Female',
        'Playhouse timings', 'p', 'false', 3, NULL, TIMESTAMP '2026-03-04 16:45:00', DATE '2026-03-09',
        NULL, '', '', '', '', '', '', ''),
    (2, 'Suresh Nair', 'Vivaan Nair', '11s', 'e', 2, 'Model School', 'Vadodara', '9876530007', '8 River View', 'Male',
        'Wants hostel', 'p', 'true', 1, 1, TIMESTAMP '2026-03-05 10:10:00', DATE '2026-03-10',
        NULL, '', '', '', '', '', '', '');

INSERT INTO inq_followup (inq_id, fp, fp_date, next_fp_date) VALUES
    (1, 'Called the father; will visit on Monday', TIMESTAMP '2026-03-03 10:00:00', DATE '2026-03-09'),
    (1, 'Visited the school with the child', TIMESTAMP '2026-03-04 12:00:00', DATE '2026-03-09'),
    (4, 'Form submitted with documents', TIMESTAMP '2026-03-04 09:30:00', NULL),
    (7, 'Sent the hostel fee details', TIMESTAMP '2026-03-05 17:00:00', DATE '2026-03-10');

INSERT INTO inq_original_doc (uid, file_no, folder_no, triplate_no) VALUES
    ('U1001', 'F-101', 'D-11', 'T-501'),
    ('U1002', 'F-102', 'D-12', 'T-502');

INSERT INTO inq_college (college_name) VALUES ('Green Valley College'), ('Riverside Arts College'), ('City Science College');
