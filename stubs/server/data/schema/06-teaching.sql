-- Homework, unit progress, chapters, teaching schedule, MCQ exams, class tests, results, progress charts.
-- Standard codes as the app sends them: "1".."10", "13" Playhouse .. "16" HKG, and standard + stream ("11s", "12c").

-- the standards display_standard lists (id = code, snd = name)
CREATE TABLE school_standard (
    id VARCHAR(10) PRIMARY KEY,
    snd VARCHAR(100) NOT NULL,
    sort_no INT NOT NULL
);

-- a homework of one class and subject for one day; files in homework_file
CREATE TABLE homework (
    hw_id INT AUTO_INCREMENT PRIMARY KEY,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    sub_id INT NOT NULL,
    class_work VARCHAR(1000) DEFAULT '',
    homework VARCHAR(4000) DEFAULT '',
    hw_date DATE NOT NULL,
    ins_id INT DEFAULT 1,
    create_by INT,
    modify_by INT,
    delete_by INT,
    deleted BOOLEAN DEFAULT FALSE
);

-- filename: the stored file's name on this server (served under /files/)
CREATE TABLE homework_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    hw_id INT NOT NULL,
    filename VARCHAR(300) NOT NULL,
    orignal_file_name VARCHAR(300) DEFAULT '',
    delete_by INT,
    deleted BOOLEAN DEFAULT FALSE
);

-- a student's handed-in homework file
CREATE TABLE homework_submission (
    hs_id INT AUTO_INCREMENT PRIMARY KEY,
    hw_id INT NOT NULL,
    std_id INT NOT NULL,
    file_name VARCHAR(300) NOT NULL,
    orignal_file_name VARCHAR(300) DEFAULT '',
    submit_date DATE
);

-- the chapters of a subject (per semester), with the addresses of their videos and books
CREATE TABLE subject_chapter (
    ch_id INT AUTO_INCREMENT PRIMARY KEY,
    sub_id INT NOT NULL,
    sem VARCHAR(5) DEFAULT '1',
    ch_name VARCHAR(200) NOT NULL,
    e_ch_name VARCHAR(200) NOT NULL,
    eng_video VARCHAR(300) DEFAULT '',
    guj_video VARCHAR(300) DEFAULT '',
    eng_book VARCHAR(300) DEFAULT '',
    guj_book VARCHAR(300) DEFAULT ''
);

-- a unit-progress entry: a teacher's log line (description, date) or a chapter's status (ch_id, p_status)
CREATE TABLE unit_progress (
    p_id INT AUTO_INCREMENT PRIMARY KEY,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    sub_id INT NOT NULL,
    ch_id INT,
    p_status VARCHAR(30),
    description VARCHAR(2000),
    p_date DATE,
    ins_id INT DEFAULT 1,
    create_by INT,
    modify_by INT,
    delete_by INT,
    deleted BOOLEAN DEFAULT FALSE
);

-- the teaching schedule: which chapter a teacher teaches in a class in which month;
-- complete_status 0 = in progress, 1 = complete, 2 = approved
CREATE TABLE teach_syllabus (
    sy_id INT AUTO_INCREMENT PRIMARY KEY,
    ins_id INT DEFAULT 1,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    sub_id INT NOT NULL,
    emp_id INT NOT NULL,
    sy_month INT NOT NULL,
    sr INT DEFAULT 1,
    chapter_id INT NOT NULL,
    topic VARCHAR(2000) DEFAULT '',
    start_date DATE,
    days INT DEFAULT 0,
    hours INT DEFAULT 0,
    complete_status VARCHAR(1) DEFAULT '0',
    complete_by INT,
    approve_status VARCHAR(1) DEFAULT '0',
    approve_by INT
);

-- an MCQ exam a teacher set, and the students' results
CREATE TABLE mcq_exam (
    test_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(200) NOT NULL,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) DEFAULT '',
    sub_id INT,
    no_of_que INT DEFAULT 0,
    total_marks INT DEFAULT 0,
    time_in_minit INT DEFAULT 0,
    publis_status VARCHAR(5) DEFAULT '1',
    emp_id INT NOT NULL,
    ins_id INT DEFAULT 1
);

CREATE TABLE mcq_exam_result (
    id INT AUTO_INCREMENT PRIMARY KEY,
    test_id INT NOT NULL,
    std_id INT NOT NULL,
    right_que INT DEFAULT 0,
    wrong_que INT DEFAULT 0,
    skip_que INT DEFAULT 0,
    obtain_marks INT DEFAULT 0,
    time_taken VARCHAR(20) DEFAULT ''
);

-- class tests (type d/w/m/s/t/y)
CREATE TABLE class_test (
    test_id INT AUTO_INCREMENT PRIMARY KEY,
    ins_id INT DEFAULT 1,
    test_date DATE NOT NULL,
    snd VARCHAR(10) NOT NULL,
    _class VARCHAR(50) NOT NULL,
    sub_id INT NOT NULL,
    total_marks INT NOT NULL,
    title VARCHAR(200) NOT NULL,
    type VARCHAR(1) NOT NULL,
    year_id INT DEFAULT 0,
    create_by INT
);

-- academic years; working = the current year(s)
CREATE TABLE academic_year (
    year_id INT AUTO_INCREMENT PRIMARY KEY,
    year_name VARCHAR(20) NOT NULL,
    working BOOLEAN DEFAULT FALSE
);

-- a declared result of a standard, and each student's marks in it (its PDF is made on request)
CREATE TABLE exam_result (
    r_id INT AUTO_INCREMENT PRIMARY KEY,
    ins_id INT DEFAULT 1,
    year_id INT NOT NULL,
    title VARCHAR(200) NOT NULL,
    snd VARCHAR(10) NOT NULL,
    med VARCHAR(5) DEFAULT 'e',
    result_date TIMESTAMP NOT NULL,
    create_by INT
);

CREATE TABLE exam_result_marks (
    m_id INT AUTO_INCREMENT PRIMARY KEY,
    r_id INT NOT NULL,
    std_id INT NOT NULL,
    obtained_marks INT DEFAULT 0,
    total_marks INT DEFAULT 0,
    grade VARCHAR(5) DEFAULT ''
);

-- a student's daily progress marks (out of total_progress, 10 by default)
CREATE TABLE student_progress (
    sp_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    ins_id INT DEFAULT 1,
    progress_date DATE NOT NULL,
    progress INT NOT NULL,
    total_progress INT DEFAULT 10
);
