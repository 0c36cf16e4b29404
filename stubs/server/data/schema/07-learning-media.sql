-- Study Tube, Learning Tube, digital library, live TV.
-- File columns hold either a full URL (an upload, kept by the server) or a path under the server ("/files/...")
-- that the web methods prefix with the server's address.

-- Study Tube subject cards (get_subject_by_standard, StudentsAndAttendanceMethods): Gujarati name and cover pages.
ALTER TABLE subject ADD COLUMN IF NOT EXISTS sub_name VARCHAR(200) DEFAULT '';
ALTER TABLE subject ADD COLUMN IF NOT EXISTS live_eng_front_page VARCHAR(500) DEFAULT '';
ALTER TABLE subject ADD COLUMN IF NOT EXISTS live_guj_front_page VARCHAR(500) DEFAULT '';

-- Units of a subject and semester, and their chapter/topic rows.
CREATE TABLE st_unit (
    u_id INT AUTO_INCREMENT PRIMARY KEY,
    sub_id INT NOT NULL,
    snd VARCHAR(10) NOT NULL,
    sem VARCHAR(5) NOT NULL,
    unit VARCHAR(300) NOT NULL
);

CREATE TABLE st_topik (
    t_id INT AUTO_INCREMENT PRIMARY KEY,
    u_id INT NOT NULL REFERENCES st_unit(u_id) ON DELETE CASCADE,
    chapter VARCHAR(300) NOT NULL,
    topik VARCHAR(300) NOT NULL
);

-- type: v video (YouTube link), b PPT, vs PDF, i others, r question answer, s text book, st self test,
-- t teacher test, a audio, sy syllabus
CREATE TABLE st_topik_file (
    f_id INT AUTO_INCREMENT PRIMARY KEY,
    t_id INT NOT NULL REFERENCES st_topik(t_id) ON DELETE CASCADE,
    type VARCHAR(5) NOT NULL,
    file VARCHAR(1000) NOT NULL
);

-- Subject (ch_id 0) or chapter material: kind storyBoard, VIS, Audio or Syllabus; type i images, d documents,
-- a audio; file_list the comma-separated files.
CREATE TABLE st_material (
    m_id INT AUTO_INCREMENT PRIMARY KEY,
    kind VARCHAR(20) NOT NULL,
    sub_id INT NOT NULL,
    sem VARCHAR(5) NOT NULL,
    ch_id INT DEFAULT 0,
    e_ch_name VARCHAR(300) DEFAULT '',
    title VARCHAR(300) DEFAULT '',
    des VARCHAR(4000) DEFAULT '',
    type VARCHAR(5) NOT NULL,
    file_list VARCHAR(8000) DEFAULT ''
);

-- A subject's lesson videos (YouTube links in English and Gujarati).
CREATE TABLE st_video (
    v_id INT AUTO_INCREMENT PRIMARY KEY,
    sub_id INT NOT NULL,
    sem VARCHAR(5) NOT NULL,
    title VARCHAR(300) NOT NULL,
    eng_video VARCHAR(500) DEFAULT '',
    guj_video VARCHAR(500) DEFAULT ''
);

-- Essays (sa), old question papers (que_paper) and blue prints, each with its files.
-- type: t text, i images, d document, a audio, v YouTube links
CREATE TABLE st_essay (
    sa_id INT AUTO_INCREMENT PRIMARY KEY,
    snd VARCHAR(10) NOT NULL,
    sub_id INT NOT NULL,
    sem VARCHAR(5) NOT NULL,
    title VARCHAR(500) NOT NULL,
    description VARCHAR(8000) DEFAULT '',
    type VARCHAR(5) NOT NULL,
    create_by INT NOT NULL,
    create_date DATE DEFAULT CURRENT_DATE,
    modify_by INT
);

CREATE TABLE st_essay_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    sa_id INT NOT NULL REFERENCES st_essay(sa_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(500) NOT NULL,
    file_name VARCHAR(1000) NOT NULL
);

CREATE TABLE st_que_paper (
    q_id INT AUTO_INCREMENT PRIMARY KEY,
    snd VARCHAR(10) NOT NULL,
    sub_id INT NOT NULL,
    sem VARCHAR(5) NOT NULL,
    title VARCHAR(500) NOT NULL,
    type VARCHAR(5) NOT NULL,
    create_by INT NOT NULL,
    create_date DATE DEFAULT CURRENT_DATE,
    modify_by INT
);

CREATE TABLE st_que_paper_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    q_id INT NOT NULL REFERENCES st_que_paper(q_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(500) NOT NULL,
    file_name VARCHAR(1000) NOT NULL
);

CREATE TABLE st_blueprint (
    b_id INT AUTO_INCREMENT PRIMARY KEY,
    snd VARCHAR(10) NOT NULL,
    sub_id INT NOT NULL,
    sem VARCHAR(5) NOT NULL,
    type VARCHAR(5) NOT NULL,
    create_by INT NOT NULL,
    create_date DATE DEFAULT CURRENT_DATE,
    modify_by INT
);

CREATE TABLE st_blueprint_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    b_id INT NOT NULL REFERENCES st_blueprint(b_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(500) NOT NULL,
    file_name VARCHAR(1000) NOT NULL
);

-- Learning Tube: video categories, videos, comments (type a employee, s student) and views.
CREATE TABLE lt_video_category (
    cat_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL
);

CREATE TABLE lt_video (
    video_id INT AUTO_INCREMENT PRIMARY KEY,
    cat_id INT NOT NULL REFERENCES lt_video_category(cat_id),
    title VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    url VARCHAR(500) NOT NULL,
    create_by INT NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    modify_by INT
);

CREATE TABLE lt_video_comment (
    comment_id INT AUTO_INCREMENT PRIMARY KEY,
    video_id INT NOT NULL REFERENCES lt_video(video_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(5) NOT NULL,
    comment VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE lt_video_view (
    view_id INT AUTO_INCREMENT PRIMARY KEY,
    video_id INT NOT NULL REFERENCES lt_video(video_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(5) NOT NULL,
    view_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- Digital library: books by category; an employee sees the books of every category.
CREATE TABLE lib_book (
    book_id INT AUTO_INCREMENT PRIMARY KEY,
    category VARCHAR(200) NOT NULL,
    title VARCHAR(500) NOT NULL,
    cover_image VARCHAR(1000) DEFAULT '',
    url VARCHAR(1000) NOT NULL
);

-- Live TV (the live-TV service): channel categories and channels (YouTube live links).
CREATE TABLE tv_category (
    cat_id INT AUTO_INCREMENT PRIMARY KEY,
    cat_name VARCHAR(200) NOT NULL
);

CREATE TABLE tv_channel (
    channel_id INT AUTO_INCREMENT PRIMARY KEY,
    cat_id INT NOT NULL REFERENCES tv_category(cat_id),
    name VARCHAR(200) NOT NULL,
    url VARCHAR(500) NOT NULL,
    th_image VARCHAR(1000) DEFAULT ''
);
