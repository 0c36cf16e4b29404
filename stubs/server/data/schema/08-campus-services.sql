-- Hostel (buildings, floors, rooms, beds, residents, posts, in/out register), canteen, bus routes and
-- tracking, student fees; the ID-card profile also reads student_leave (see below).

-- hostel: building > floor > room > bed; hostel_student says who lives in which room (and bed)
CREATE TABLE hostel_building (
    build_id INT AUTO_INCREMENT PRIMARY KEY,
    build_name VARCHAR(200) NOT NULL,
    ins_id INT DEFAULT 1
);

CREATE TABLE hostel_floor (
    floor_id INT AUTO_INCREMENT PRIMARY KEY,
    build_id INT NOT NULL REFERENCES hostel_building (build_id),
    floor_name VARCHAR(100) NOT NULL
);

CREATE TABLE hostel_room (
    room_id INT AUTO_INCREMENT PRIMARY KEY,
    floor_id INT NOT NULL REFERENCES hostel_floor (floor_id),
    room_no VARCHAR(50) NOT NULL
);

CREATE TABLE hostel_bed (
    bed_id INT AUTO_INCREMENT PRIMARY KEY,
    room_id INT NOT NULL REFERENCES hostel_room (room_id),
    bed_no VARCHAR(20) NOT NULL
);

-- status: "true" while the student stays in the hostel
CREATE TABLE hostel_student (
    hs_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    room_id INT NOT NULL REFERENCES hostel_room (room_id),
    bed_id INT REFERENCES hostel_bed (bed_id),
    status VARCHAR(10) DEFAULT 'true'
);

-- hostel posts: post_type "t" text, "i" images, "d" documents, "a" audio, "v" video links;
-- a file row holds the stored file's URL (or the video link) in file_name
CREATE TABLE hostel_post (
    post_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(500) NOT NULL,
    description VARCHAR(4000) DEFAULT '',
    post_type VARCHAR(5) NOT NULL DEFAULT 't',
    create_by INT,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    modify_by INT,
    modify_date TIMESTAMP
);

CREATE TABLE hostel_post_file (
    file_id INT AUTO_INCREMENT PRIMARY KEY,
    post_id INT NOT NULL REFERENCES hostel_post (post_id) ON DELETE CASCADE,
    orignal_file_name VARCHAR(500) DEFAULT '',
    file_name VARCHAR(2000) NOT NULL
);

-- the hostel in/out register: in_out_status "i" came in, "o" went out
-- (also what display_in_out_status_by_student reads: io_date, io_time, in_out_status by std_id)
CREATE TABLE hostel_in_out (
    io_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    io_date DATE NOT NULL,
    io_time VARCHAR(10) DEFAULT '',
    in_out_status VARCHAR(1) NOT NULL,
    create_by INT
);

-- canteen
CREATE TABLE canteen_category (
    cat_id INT AUTO_INCREMENT PRIMARY KEY,
    cat_name VARCHAR(200) NOT NULL,
    ins_id INT DEFAULT 1
);

CREATE TABLE canteen_item (
    item_id INT AUTO_INCREMENT PRIMARY KEY,
    cat_id INT NOT NULL REFERENCES canteen_category (cat_id),
    item_name VARCHAR(200) NOT NULL,
    rate VARCHAR(20) DEFAULT '',
    available VARCHAR(50) DEFAULT '',
    img VARCHAR(1000) DEFAULT ''
);

-- buses, their routes ("root") and stops (pd_status "p" pickup, "d" drop), the last known position of a bus,
-- and the tracked trips with their points
CREATE TABLE bus (
    bus_id INT AUTO_INCREMENT PRIMARY KEY,
    bus_no VARCHAR(50) NOT NULL,
    bus_no_short VARCHAR(20) DEFAULT '',
    driver_name VARCHAR(200) DEFAULT '',
    driver_no VARCHAR(20) DEFAULT '',
    ins_id INT DEFAULT 1
);

CREATE TABLE bus_root (
    root_id INT AUTO_INCREMENT PRIMARY KEY,
    root_name VARCHAR(200) NOT NULL,
    bus_id INT REFERENCES bus (bus_id)
);

CREATE TABLE bus_root_stop (
    stop_id INT AUTO_INCREMENT PRIMARY KEY,
    root_id INT NOT NULL REFERENCES bus_root (root_id),
    pd_status VARCHAR(1) NOT NULL,
    place VARCHAR(200) NOT NULL,
    stop_time VARCHAR(20) DEFAULT ''
);

CREATE TABLE bus_live_status (
    live_id INT AUTO_INCREMENT PRIMARY KEY,
    bus_id INT NOT NULL,
    root_id INT NOT NULL,
    lat VARCHAR(20) NOT NULL,
    lng VARCHAR(20) NOT NULL,
    update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE bus_trip (
    tr_id INT AUTO_INCREMENT PRIMARY KEY,
    root_id INT NOT NULL REFERENCES bus_root (root_id),
    bus_id INT NOT NULL REFERENCES bus (bus_id),
    trip_date DATE NOT NULL,
    start_time VARCHAR(20),
    end_time VARCHAR(20)
);

CREATE TABLE bus_trip_point (
    point_id INT AUTO_INCREMENT PRIMARY KEY,
    tr_id INT NOT NULL REFERENCES bus_trip (tr_id),
    lat VARCHAR(20) NOT NULL,
    lng VARCHAR(20) NOT NULL,
    point_time VARCHAR(20) DEFAULT ''
);

-- fees: the heads (title), what each standard pays per head (amount), and every payment, scholarship
-- ("minus") and refund made for a student
CREATE TABLE fee_title (
    title_id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(200) NOT NULL
);

CREATE TABLE fee_amount (
    amount_id INT AUTO_INCREMENT PRIMARY KEY,
    title_id INT NOT NULL REFERENCES fee_title (title_id),
    snd VARCHAR(10) NOT NULL,
    amount INT NOT NULL
);

CREATE TABLE fee_transaction (
    fd_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL,
    amount_id INT NOT NULL REFERENCES fee_amount (amount_id),
    title_id INT,
    title VARCHAR(200) DEFAULT '',
    amount INT DEFAULT 0,
    snd VARCHAR(10) DEFAULT '',
    _class VARCHAR(50) DEFAULT '',
    paid INT DEFAULT 0,
    minus_amount INT DEFAULT 0,
    refund INT DEFAULT 0,
    fee_desc VARCHAR(500) DEFAULT '',
    minus_desc VARCHAR(500) DEFAULT '',
    create_by INT,
    create_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- Students' leave is 03-leave.sql's table; the ID-card profile lists a student's leave from it. Created here
-- only if that file has not, with the columns read here added if missing.
CREATE TABLE IF NOT EXISTS student_leave (
    l_id INT AUTO_INCREMENT PRIMARY KEY,
    std_id INT NOT NULL
);
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS std_id INT;
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS from_date DATE;
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS to_date DATE;
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS reason VARCHAR(1000) DEFAULT '';
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS total_leave VARCHAR(10) DEFAULT '';
ALTER TABLE student_leave ADD COLUMN IF NOT EXISTS ap_status VARCHAR(10) DEFAULT 'false';
