-- The school's own tables that every part of the app reads: institutes, staff and their rights, classes, subjects, students.
-- A part that needs more columns adds them in its own schema file (ALTER TABLE ... ADD COLUMN IF NOT EXISTS).
CREATE TABLE institute (
    institute_id INT AUTO_INCREMENT PRIMARY KEY,
    institute_name VARCHAR(200) NOT NULL
);

CREATE TABLE employee (
    emp_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL,
    email VARCHAR(200) NOT NULL UNIQUE,
    password VARCHAR(200) NOT NULL,
    image VARCHAR(500) DEFAULT '',
    live_image_path VARCHAR(500) DEFAULT '',
    type VARCHAR(10) DEFAULT 'a',
    mobile_no VARCHAR(20) DEFAULT '',
    designation VARCHAR(200) DEFAULT '',
    use_app VARCHAR(5) DEFAULT 'true',
    temp_status VARCHAR(5) DEFAULT 'true',
    device_id VARCHAR(200) DEFAULT '',
    ins_id INT DEFAULT 1
);

-- one row per employee and module: rights = "add~edit~delete~view", each "true" or "false"
CREATE TABLE emp_rights (
    emp_id INT NOT NULL,
    module VARCHAR(100) NOT NULL,
    rights VARCHAR(40) NOT NULL,
    PRIMARY KEY (emp_id, module)
);

CREATE TABLE school_class (
    class_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50) NOT NULL,
    ins_id INT DEFAULT 1
);

-- snd: standard code ("1".."12", "13" Playhouse, "14" Nursery, "15" LKG, "16" HKG); streem: "s", "c", "a" or ""
CREATE TABLE subject (
    sub_id INT AUTO_INCREMENT PRIMARY KEY,
    e_sub_name VARCHAR(200) NOT NULL,
    snd VARCHAR(10) NOT NULL,
    streem VARCHAR(5) DEFAULT ''
);

CREATE TABLE student (
    std_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL,
    standard VARCHAR(10) NOT NULL,
    streem VARCHAR(5) DEFAULT '',
    _class VARCHAR(50) DEFAULT '',
    medium VARCHAR(5) DEFAULT 'e',
    roll_no VARCHAR(20) DEFAULT '',
    gr_no VARCHAR(20) DEFAULT '',
    mobile_no VARCHAR(20) DEFAULT '',
    email VARCHAR(200) DEFAULT '',
    bg VARCHAR(10) DEFAULT '',
    dob VARCHAR(20) DEFAULT '',
    parents_name VARCHAR(200) DEFAULT '',
    address VARCHAR(500) DEFAULT '',
    city VARCHAR(100) DEFAULT '',
    parents_email VARCHAR(200) DEFAULT '',
    parents_mobile_no VARCHAR(20) DEFAULT '',
    profile_pic VARCHAR(500) DEFAULT '',
    status VARCHAR(10) DEFAULT 'true',
    ins_id INT DEFAULT 1
);

-- the password reminders forgot_password sends (the mail itself is not stood in)
CREATE TABLE password_mail (
    id INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR(200) NOT NULL,
    sent_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
