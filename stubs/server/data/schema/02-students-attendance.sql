-- Stands in for the school's tables of students and attendance: streams, class teachers, class attendance, the staff's
-- punch in and out, timetables and students' documents. Students, classes, subjects and employees are the shared
-- tables of 01-school.sql; a student's gate entries are the hostel in/out register (hostel_in_out, 08-campus-services.sql).
ALTER TABLE student ADD COLUMN IF NOT EXISTS doc_loc VARCHAR(200) DEFAULT '';
-- a subject's Gujarati name and cover pages, as the Study Tube cards read them from get_subject_by_standard
ALTER TABLE subject ADD COLUMN IF NOT EXISTS sub_name VARCHAR(200) DEFAULT '';
ALTER TABLE subject ADD COLUMN IF NOT EXISTS live_eng_front_page VARCHAR(500) DEFAULT '';
ALTER TABLE subject ADD COLUMN IF NOT EXISTS live_guj_front_page VARCHAR(500) DEFAULT '';

-- streem_id "" is the general stream of the standards below 11
CREATE TABLE streem (
    streem_id VARCHAR(5) PRIMARY KEY,
    name VARCHAR(50) NOT NULL,
    sort_no INT NOT NULL
);

-- the classes an employee is class teacher of; snd: the standard's code with the stream letter of 11th and 12th
-- ("10", "11s", "13" = Playhouse) (the teacher list reads it too)
CREATE TABLE class_teacher (
    cth_id INT AUTO_INCREMENT PRIMARY KEY,
    emp_id INT NOT NULL,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    ins_id INT DEFAULT 1
);

-- one attendance = one class on one date; its students' marks are in attendance_detail
CREATE TABLE attendance (
    att_id INT AUTO_INCREMENT PRIMARY KEY,
    att_date DATE NOT NULL,
    snd VARCHAR(10) NOT NULL,
    streem VARCHAR(5) DEFAULT '',
    _class VARCHAR(50) NOT NULL,
    create_by INT,
    create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    modify_by INT,
    ins_id INT DEFAULT 1
);

CREATE TABLE attendance_detail (
    att_id INT NOT NULL,
    std_id INT NOT NULL,
    att_status BOOLEAN NOT NULL,
    PRIMARY KEY (att_id, std_id)
);

-- an employee's punch in and out of a day, with where the phone was and the QR code scanned
CREATE TABLE emp_attendance (
    ea_id INT AUTO_INCREMENT PRIMARY KEY,
    emp_id INT NOT NULL,
    att_date DATE NOT NULL,
    in_at TIMESTAMP,
    out_at TIMESTAMP,
    in_location VARCHAR(100) DEFAULT '',
    out_location VARCHAR(100) DEFAULT '',
    in_qr VARCHAR(500) DEFAULT '',
    out_qr VARCHAR(500) DEFAULT '',
    ins_id INT DEFAULT 1,
    UNIQUE (emp_id, att_date)
);

-- day_name: the weekday's English name; standard: the standard's code as display_standard lists it ("10",
-- "11s" = 11 Science, "13" = Playhouse)
CREATE TABLE timetable (
    tt_id INT AUTO_INCREMENT PRIMARY KEY,
    day_name VARCHAR(10) NOT NULL,
    standard VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    sub_id INT NOT NULL,
    emp_id INT NOT NULL,
    start_time VARCHAR(10) NOT NULL,
    end_time VARCHAR(10) NOT NULL,
    ins_id INT DEFAULT 1
);

-- document: the URL of the stored file (a bare file name in the data file is stored at start, see StudentsAndAttendanceMethods)
CREATE TABLE student_document (
    doc_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    doc_name VARCHAR(200) NOT NULL,
    document VARCHAR(500) NOT NULL
);
