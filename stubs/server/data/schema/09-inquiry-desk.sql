-- Stands in for the admission inquiry desk's database: inquiries and admissions, their follow-ups, the
-- counsellors, cities, academic years, and what the college portal keeps (original documents, colleges).

-- snd_short: the standard code an inquiry stores ("10", "11s", "11sa", "13" Playhouse ...); snd: its name;
-- grp: the code a search for the standard without its division matches ("11s" for 11 Science A and B).
CREATE TABLE inq_standard (
    snd_short VARCHAR(10) PRIMARY KEY,
    snd VARCHAR(50) NOT NULL,
    grp VARCHAR(10) NOT NULL,
    ord INT NOT NULL
);

CREATE TABLE inq_city (
    city_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL
);

-- a counsellor may be one of the staff (emp_id), whose inquiries are then his or hers
CREATE TABLE inq_councillor (
    coun_id INT AUTO_INCREMENT PRIMARY KEY,
    emp_id INT,
    name VARCHAR(200) NOT NULL,
    post VARCHAR(100) DEFAULT '',
    email VARCHAR(200) DEFAULT '',
    mobile VARCHAR(20) DEFAULT ''
);

-- one row an inquiry; status 'p' pending, 'c' cancelled, 'a' confirmed (admitted: the admission_* columns, the
-- college portal uid and the scanned document files are then set). med 'e' English or 'g' Gujarati.
CREATE TABLE inq_inquiry (
    inq_id INT AUTO_INCREMENT PRIMARY KEY,
    year_id INT,
    v_name VARCHAR(200) DEFAULT '',
    name VARCHAR(200) DEFAULT '',
    snd VARCHAR(10) DEFAULT '',
    med VARCHAR(2) DEFAULT 'g',
    ins_id INT,
    pre_school VARCHAR(200) DEFAULT '',
    city VARCHAR(100) DEFAULT '',
    mobile VARCHAR(20) DEFAULT '',
    address VARCHAR(500) DEFAULT '',
    gender VARCHAR(10) DEFAULT '',
    inquiry VARCHAR(2000) DEFAULT '',
    status VARCHAR(2) DEFAULT 'p',
    form_taken VARCHAR(5) DEFAULT 'false',
    coun_id INT,
    create_by INT,
    inq_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    next_fp_date DATE,
    admission_date TIMESTAMP,
    admission_by VARCHAR(200) DEFAULT '',
    admission_type VARCHAR(50) DEFAULT '',
    semester VARCHAR(10) DEFAULT '',
    uid VARCHAR(50) DEFAULT '',
    photo VARCHAR(500) DEFAULT '',
    photo_form1 VARCHAR(500) DEFAULT '',
    photo_form2 VARCHAR(500) DEFAULT ''
);

CREATE TABLE inq_followup (
    fp_id INT AUTO_INCREMENT PRIMARY KEY,
    inq_id INT NOT NULL,
    fp VARCHAR(2000) NOT NULL,
    fp_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    next_fp_date DATE
);

-- the college portal: where an admitted student's original documents are filed, and the colleges it lists
CREATE TABLE inq_original_doc (
    uid VARCHAR(50) PRIMARY KEY,
    file_no VARCHAR(50) NOT NULL,
    folder_no VARCHAR(50) NOT NULL,
    triplate_no VARCHAR(50) NOT NULL
);

CREATE TABLE inq_college (
    college_id INT AUTO_INCREMENT PRIMARY KEY,
    college_name VARCHAR(200) NOT NULL
);
