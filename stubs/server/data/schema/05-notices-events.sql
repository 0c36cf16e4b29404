-- Student and staff notices, events and guest events, the academic calendar, feedback and guest feedback,
-- homework queries, quotes, useful links, the gallery and the class teachers shown in the teacher list.
-- Uploaded files are kept by the server (storeFile); the tables keep their URLs.
-- Standard codes as the app sends them: "1".."10", "13" Playhouse .. "16" HKG, "11s", "12c", ...; lists end with a comma.

-- a notice to all (view_type 'g', lists "0") or to standards and classes (view_type 's');
-- notice_type: t text, i images, d documents, a audio, v video links
CREATE TABLE notice (
    notice_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    notice_type VARCHAR(1) DEFAULT 't',
    view_type VARCHAR(1) DEFAULT 'g',
    snd_list VARCHAR(500) DEFAULT '0',
    class_list VARCHAR(500) DEFAULT '0',
    notice_date DATE DEFAULT CURRENT_DATE,
    ins_id INT DEFAULT 1,
    create_by INT,
    modify_by INT
);

-- file_name: the stored file's URL, or the video link itself
CREATE TABLE notice_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    notice_id INT NOT NULL REFERENCES notice (notice_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(300) DEFAULT '',
    file_name VARCHAR(1000) NOT NULL
);

-- a personal notice to one student
CREATE TABLE student_notice (
    notice_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    notice_type VARCHAR(1) DEFAULT 't',
    student_id INT NOT NULL,
    notice_date DATE DEFAULT CURRENT_DATE,
    ins_id INT DEFAULT 1,
    create_by INT,
    modify_by INT
);

CREATE TABLE student_notice_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    notice_id INT NOT NULL REFERENCES student_notice (notice_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(300) DEFAULT '',
    file_name VARCHAR(1000) NOT NULL
);

-- a staff notice to all (view_type 'g', emp_id_list "0") or to chosen employees (view_type 's', "2,5,")
CREATE TABLE admin_notice (
    notice_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    view_type VARCHAR(1) DEFAULT 'g',
    notice_type VARCHAR(1) DEFAULT 't',
    emp_id_list VARCHAR(1000) DEFAULT '0',
    notice_date DATE DEFAULT CURRENT_DATE,
    ins_id INT DEFAULT 1,
    create_by INT,
    modify_by INT
);

CREATE TABLE admin_notice_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    notice_id INT NOT NULL REFERENCES admin_notice (notice_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(300) DEFAULT '',
    file_name VARCHAR(1000) NOT NULL
);

-- an event or poll of the school: type 'r' registration, 's' suggestion; opt 'true' when it has options A-D
CREATE TABLE school_event (
    event_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    image VARCHAR(300) DEFAULT '',
    live_path_image VARCHAR(1000) DEFAULT '',
    snd_list VARCHAR(500) DEFAULT '',
    type VARCHAR(1) DEFAULT 'r',
    opt VARCHAR(5) DEFAULT 'false',
    opt_a VARCHAR(500) DEFAULT '',
    opt_b VARCHAR(500) DEFAULT '',
    opt_c VARCHAR(500) DEFAULT '',
    opt_d VARCHAR(500) DEFAULT '',
    create_by INT,
    modify_by INT
);

-- who registered for an event or answered a poll (from the student app)
CREATE TABLE school_event_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    event_id INT NOT NULL REFERENCES school_event (event_id) ON DELETE CASCADE,
    std_id INT NOT NULL,
    answer VARCHAR(500) DEFAULT ''
);

-- an event shown to guests
CREATE TABLE public_event (
    event_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    image VARCHAR(300) DEFAULT '',
    live_path_image VARCHAR(1000) DEFAULT '',
    snd_list VARCHAR(500) DEFAULT '',
    create_by INT,
    modify_by INT
);

-- who is interested in a guest event: user_type 'g' guest, 's' student
CREATE TABLE public_event_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    event_id INT NOT NULL REFERENCES public_event (event_id) ON DELETE CASCADE,
    user_name VARCHAR(200) NOT NULL,
    user_type VARCHAR(1) DEFAULT 'g'
);

-- an entry of the academic calendar: type 'e' event, 'h' holiday, 'v' vacation
CREATE TABLE calendar_entry (
    c_id INT AUTO_INCREMENT PRIMARY KEY,
    type VARCHAR(1) NOT NULL,
    description VARCHAR(2000) DEFAULT '',
    from_date DATE NOT NULL,
    to_date DATE NOT NULL,
    snd_list VARCHAR(500) DEFAULT '',
    create_by INT,
    modify_by INT
);

-- a student's feedback to the school, and the thread of replies (user_type 'a' staff, 'u' the student)
CREATE TABLE feedback (
    f_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    feedback VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    ins_id INT DEFAULT 1
);

CREATE TABLE feedback_reply (
    r_id INT AUTO_INCREMENT PRIMARY KEY,
    f_id INT NOT NULL REFERENCES feedback (f_id) ON DELETE CASCADE,
    replay VARCHAR(4000) NOT NULL,
    user_type VARCHAR(1) DEFAULT 'a',
    create_by INT,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- feedback left by guests
CREATE TABLE public_feedback (
    pf_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL,
    feedback VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- a student's query on a homework (hm_id = homework.hw_id, 06-teaching.sql), and its replies (user_type 'a' staff, 's' student)
CREATE TABLE homework_query (
    hq_id INT AUTO_INCREMENT PRIMARY KEY,
    hm_id INT NOT NULL,
    std_id INT NOT NULL,
    query VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE homework_query_reply (
    hqr_id INT AUTO_INCREMENT PRIMARY KEY,
    hq_id INT NOT NULL REFERENCES homework_query (hq_id) ON DELETE CASCADE,
    replay VARCHAR(4000) NOT NULL,
    user_type VARCHAR(1) DEFAULT 'a',
    create_by INT,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- a thought of the day; publish_date as the app sends it (MM-dd-yyyy)
CREATE TABLE quote (
    qt_id INT AUTO_INCREMENT PRIMARY KEY,
    qt VARCHAR(2000) NOT NULL,
    author VARCHAR(200) DEFAULT '',
    publish_date VARCHAR(20) DEFAULT '',
    create_by INT,
    modify_by INT
);

CREATE TABLE useful_link (
    link_id INT AUTO_INCREMENT PRIMARY KEY,
    link VARCHAR(1000) NOT NULL,
    description VARCHAR(2000) DEFAULT '',
    create_by INT,
    modify_by INT
);

-- a gallery album and its images (image = the stored file's URL)
CREATE TABLE gallery (
    g_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(100) NOT NULL,
    create_by INT,
    create_date DATE DEFAULT CURRENT_DATE,
    modify_by INT
);

CREATE TABLE gallery_image (
    i_id INT AUTO_INCREMENT PRIMARY KEY,
    g_id INT NOT NULL REFERENCES gallery (g_id) ON DELETE CASCADE,
    image VARCHAR(1000) NOT NULL,
    create_by INT,
    create_date DATE DEFAULT CURRENT_DATE
);

