-- The school wall, the guest (public) wall and the student wall.
-- A wall post has a type: t text, i images, d documents, a audio, v YouTube links. Its files are stored
-- by the server (storeFile) and kept here by URL; a video post keeps the links themselves.
-- Users of a wall are staff (type 'a', table employee) and others (type 'u': students on the school
-- and student walls, guests on the guest wall).

-- Guests who use the guest wall from the guests' app.
CREATE TABLE wall_guest (
    guest_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) NOT NULL,
    image VARCHAR(500) DEFAULT ''
);

-- ---- school wall ----
CREATE TABLE wall_post (
    post_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    post_desc VARCHAR(8000) DEFAULT '',
    type VARCHAR(2) NOT NULL,
    -- '1' a general post, '0' a post for one standard (snd) and, for 11 and 12, stream (streem)
    dis_status VARCHAR(2) DEFAULT '1',
    streem VARCHAR(5) DEFAULT '0',
    snd VARCHAR(10) DEFAULT '0',
    college_id VARCHAR(10) DEFAULT '1',
    create_by INT NOT NULL,
    -- the author's login type: 'u' a student, anything else staff
    up_by VARCHAR(5) DEFAULT 'a',
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    modify_by INT,
    modify_date TIMESTAMP
);

CREATE TABLE wall_post_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES wall_post(post_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(1000) DEFAULT '',
    file_name VARCHAR(1000) NOT NULL
);

CREATE TABLE wall_post_like (
    post_id INT NOT NULL REFERENCES wall_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(2) NOT NULL,
    PRIMARY KEY (post_id, user_id, type)
);

CREATE TABLE wall_post_comment (
    comment_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES wall_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(2) NOT NULL,
    comment VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---- guest wall ----
CREATE TABLE public_post (
    post_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    post_desc VARCHAR(8000) DEFAULT '',
    type VARCHAR(2) NOT NULL,
    dis_status VARCHAR(2) DEFAULT '1',
    streem VARCHAR(5) DEFAULT '0',
    snd VARCHAR(10) DEFAULT '0',
    college_id VARCHAR(10) DEFAULT '1',
    create_by INT NOT NULL,
    -- the author's login type: 'u' a guest, anything else staff
    up_by VARCHAR(5) DEFAULT 'a',
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    modify_by INT,
    modify_date TIMESTAMP
);

CREATE TABLE public_post_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES public_post(post_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(1000) DEFAULT '',
    file_name VARCHAR(1000) NOT NULL
);

CREATE TABLE public_post_like (
    post_id INT NOT NULL REFERENCES public_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(2) NOT NULL,
    PRIMARY KEY (post_id, user_id, type)
);

CREATE TABLE public_post_comment (
    comment_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES public_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    type VARCHAR(2) NOT NULL,
    comment VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- ---- student wall: students post, staff approve ----
CREATE TABLE student_post (
    post_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    des VARCHAR(8000) DEFAULT '',
    type VARCHAR(2) NOT NULL,
    std_id INT NOT NULL,
    -- '0' waiting for approval, '1' approved
    status VARCHAR(2) DEFAULT '0',
    approve_by INT,
    approve_date TIMESTAMP,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE student_post_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES student_post(post_id) ON DELETE CASCADE,
    name VARCHAR(1000) NOT NULL
);

CREATE TABLE student_post_like (
    post_id INT NOT NULL REFERENCES student_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    user_type VARCHAR(2) NOT NULL,
    PRIMARY KEY (post_id, user_id, user_type)
);

CREATE TABLE student_post_comment (
    comment_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES student_post(post_id) ON DELETE CASCADE,
    user_id INT NOT NULL,
    user_type VARCHAR(2) NOT NULL,
    comment VARCHAR(4000) NOT NULL,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- The picture of a wall user who has none (the app's image loader refuses an empty path): the server
-- stores it at start and keeps its address here.
CREATE TABLE wall_no_photo (
    url VARCHAR(500) NOT NULL
);

-- Who a wall user is: staff ('a') and students ('u') on the school and student walls, staff and guests
-- on the guest wall.
CREATE VIEW wall_person (user_id, type, name, image) AS
    SELECT emp_id, 'a', name, COALESCE(NULLIF(image, ''), (SELECT MAX(url) FROM wall_no_photo)) FROM employee
    UNION ALL
    SELECT std_id, 'u', name, COALESCE(NULLIF(profile_pic, ''), (SELECT MAX(url) FROM wall_no_photo)) FROM student;

CREATE VIEW wall_guest_person (user_id, type, name, image) AS
    SELECT emp_id, 'a', name, COALESCE(NULLIF(image, ''), (SELECT MAX(url) FROM wall_no_photo)) FROM employee
    UNION ALL
    SELECT guest_id, 'u', name, COALESCE(NULLIF(image, ''), (SELECT MAX(url) FROM wall_no_photo)) FROM wall_guest;
