-- A small sample school.
INSERT INTO institute (institute_name) VALUES ('Green Valley School'), ('Green Valley College');

INSERT INTO employee (name, email, password, type, mobile_no, designation) VALUES
    ('Asha Mehta', 'asha@school.test', 'asha123', 'a', '9876500001', 'Principal'),
    ('Ravi Shah', 'ravi@school.test', 'ravi123', 'e', '9876500002', 'Teacher');

-- Asha may do everything; Ravi may view and add in the teaching modules only.
INSERT INTO emp_rights (emp_id, module, rights)
SELECT 1, m, 'true~true~true~true' FROM (VALUES ('student_leave'), ('subject'), ('student'), ('employee'), ('gallery'),
    ('userfull_link'), ('hostel_activity'), ('canteen_item'), ('public_event'), ('fee'), ('hostel_building'), ('driver'),
    ('bus'), ('root'), ('wall'), ('video'), ('event'), ('academic_calender'), ('MCQ_exam'), ('result'), ('upload_student'),
    ('guest_user_list'), ('quotes'), ('digital_library'), ('timeTable'), ('public_wall'), ('progress_module'),
    ('progress_chart'), ('student_notice'), ('teacher_notice'), ('public_feedback'), ('hostel_in_out'),
    ('employee_leave'), ('student_i_card'), ('student_wall'), ('student_progress_chart'), ('home_work'),
    ('teaching_schedule'), ('study_tube_video_book'), ('study_tube_blueprint'), ('study_tube_essay'),
    ('study_tube_question_paper'), ('Teacherlist'), ('Feedback')) AS t(m);
INSERT INTO emp_rights (emp_id, module, rights) VALUES
    (2, 'home_work', 'true~true~false~true'),
    (2, 'timeTable', 'false~false~false~true'),
    (2, 'subject', 'false~false~false~true'),
    (2, 'progress_module', 'true~true~false~true');

INSERT INTO school_class (name) VALUES ('A'), ('B');

INSERT INTO subject (e_sub_name, snd, streem) VALUES
    ('Mathematics', '10', ''), ('Science', '10', ''), ('English', '10', ''),
    ('Physics', '11', 's'), ('Accountancy', '11', 'c');

-- birthdays fall by the day the server starts: Kiran's is today, Meera's was 3 days ago, Dev's is in 10 days
INSERT INTO student (name, standard, streem, _class, medium, roll_no, gr_no, mobile_no, email, bg, dob, parents_name, address, city, parents_email, parents_mobile_no) VALUES
    ('Kiran Patel', '10', '', 'A', 'e', '1', 'GR101', '9876510001', 'kiran@school.test', 'B+', FORMATDATETIME(DATEADD(YEAR, -16, CURRENT_DATE), 'yyyy-MM-dd'), 'Mahesh Patel', '12 Lake Road', 'Anand', 'mahesh@mail.test', '9876520001'),
    ('Meera Joshi', '10', '', 'A', 'e', '2', 'GR102', '9876510002', 'meera@school.test', 'O+', FORMATDATETIME(DATEADD(DAY, -3, DATEADD(YEAR, -16, CURRENT_DATE)), 'yyyy-MM-dd'), 'Nita Joshi', '4 Station Road', 'Anand', 'nita@mail.test', '9876520002'),
    ('Dev Desai', '11', 's', 'B', 'g', '1', 'GR201', '9876510003', 'dev@school.test', 'A+', FORMATDATETIME(DATEADD(DAY, 10, DATEADD(YEAR, -16, CURRENT_DATE)), 'yyyy-MM-dd'), 'Hari Desai', '9 Market Street', 'Nadiad', 'hari@mail.test', '9876520003');
