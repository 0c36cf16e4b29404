-- The sample campus services: two hostel buildings with their residents, hostel posts and the in/out register, the canteen,
-- one bus route with a tracked trip, fee heads with a payment, and leave for the ID-card profile.
INSERT INTO hostel_building (build_name) VALUES ('Boys Hostel'), ('Girls Hostel');

INSERT INTO hostel_floor (build_id, floor_name) VALUES (1, 'Ground'), (1, 'First'), (2, 'Ground');

INSERT INTO hostel_room (floor_id, room_no) VALUES (1, '101'), (1, '102'), (2, '201'), (3, 'G1');

INSERT INTO hostel_bed (room_id, bed_no) VALUES (1, '1'), (1, '2'), (2, '1'), (2, '2'), (3, '1'), (4, '1'), (4, '2');

-- Kiran (1) and Dev (3) in the boys' hostel, room 101; Meera (2) in the girls' hostel, room G1
INSERT INTO hostel_student (std_id, room_id, bed_id) VALUES (1, 1, 1), (3, 1, 2), (2, 4, 6);

INSERT INTO hostel_post (title, description, post_type, create_by, create_date) VALUES
    ('Mess timings', 'Dinner is served from 7:30 pm.', 't', 1, TIMESTAMP '2026-03-02 09:00:00'),
    ('Hostel day video', 'Highlights of the hostel day.', 'v', 1, TIMESTAMP '2026-03-05 18:00:00');
INSERT INTO hostel_post_file (post_id, orignal_file_name, file_name) VALUES
    (2, 'https://www.youtube.com/watch?v=aqz-KE-bpKQ', 'https://www.youtube.com/watch?v=aqz-KE-bpKQ');

INSERT INTO hostel_in_out (std_id, io_date, io_time, in_out_status, create_by) VALUES
    (1, DATE '2026-03-02', '17:10', 'o', 1),
    (1, DATE '2026-03-02', '19:45', 'i', 1),
    (2, DATE '2026-03-03', '08:05', 'o', 1);

INSERT INTO canteen_category (cat_name) VALUES ('Breakfast'), ('Snacks');
INSERT INTO canteen_item (cat_id, item_name, rate, available) VALUES
    (1, 'Poha', '20', 'Yes'), (1, 'Upma', '25', 'Yes'), (2, 'Samosa', '15', 'No');

INSERT INTO bus (bus_no, bus_no_short, driver_name, driver_no) VALUES ('GJ 23 AB 1234', '1234', 'Suresh Patel', '9876530001');
INSERT INTO bus_root (root_name, bus_id) VALUES ('Anand - Vidyanagar', 1);
INSERT INTO bus_root_stop (root_id, pd_status, place, stop_time) VALUES
    (1, 'p', 'Anand Station', '07:00'), (1, 'p', 'Lake Road', '07:15'), (1, 'p', 'School Gate', '07:40'),
    (1, 'd', 'School Gate', '14:00'), (1, 'd', 'Lake Road', '14:25'), (1, 'd', 'Anand Station', '14:40');
INSERT INTO bus_live_status (bus_id, root_id, lat, lng, update_time) VALUES
    (1, 1, '22.5560', '72.9510', TIMESTAMP '2026-03-02 07:20:00');
INSERT INTO bus_trip (root_id, bus_id, trip_date, start_time, end_time) VALUES (1, 1, DATE '2026-03-02', '07:00', '07:40');
INSERT INTO bus_trip_point (tr_id, lat, lng, point_time) VALUES
    (1, '22.5645', '72.9289', '07:00'), (1, '22.5560', '72.9510', '07:20'), (1, '22.5510', '72.9630', '07:40');

INSERT INTO fee_title (title) VALUES ('Tuition Fee'), ('Hostel Fee');
INSERT INTO fee_amount (title_id, snd, amount) VALUES (1, '10', 12000), (2, '10', 30000), (1, '11', 15000);
-- Kiran has paid 5000 of the tuition fee, with a 1000 scholarship
INSERT INTO fee_transaction (std_id, amount_id, title_id, title, amount, snd, _class, paid, minus_amount, refund, fee_desc, minus_desc, create_by, create_date) VALUES
    (1, 1, 1, 'Tuition Fee', 12000, '10', 'A', 5000, 1000, 0, 'First term', 'Merit scholarship', 1, TIMESTAMP '2026-03-02 10:00:00');

INSERT INTO student_leave (std_id, from_date, to_date, reason, total_leave, ap_status) VALUES
    (1, DATE '2026-02-10', DATE '2026-02-11', 'Fever', '2', 'true'),
    (1, DATE '2026-03-09', DATE '2026-03-09', 'Family function', '1', 'false');
