-- The protocol with id 3 that ProtocolDAOTest (both parts) works on.
INSERT INTO protocols (id, status, client_id, steps, description, name, location, average_rating,
    modified, created, author_name, author, categories, type, start_step_in)
VALUES (3, 'PUBLISHED', 0, '{"steps":[]}', 'Test protocol', 'Protocol three', 'Kolkata, India', 0,
    '2014-01-23 10:55:11', '2012-10-10 09:53:16', 'Jordan Q. Smith', 'researcher@school.example',
    '{"categories":[]}', 'protocol', '0')
ON CONFLICT (id) DO NOTHING;
SELECT setval(pg_get_serial_sequence('protocols', 'id'), (SELECT max(id) FROM protocols));
