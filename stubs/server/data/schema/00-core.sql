-- Stands in for the school's database: the core tables of the stand-in server itself.
-- What the bulk SMS gateway was asked to send (GET or POST .../sendmessage.php).
CREATE TABLE sent_sms (
    id INT AUTO_INCREMENT PRIMARY KEY,
    mobile VARCHAR(4000),
    message VARCHAR(8000),
    sender VARCHAR(200),
    raw_query VARCHAR(16000),
    sent_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- What the college portal was asked (any other GET or non-SOAP POST): path and query or form body.
CREATE TABLE portal_calls (
    id INT AUTO_INCREMENT PRIMARY KEY,
    path VARCHAR(1000),
    raw_query VARCHAR(16000),
    called_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
