-- Tables of the PostgreSQL data layer (ProtocolDAO and ReviewDAO).
CREATE TABLE IF NOT EXISTS protocols (
    id serial PRIMARY KEY,
    status text NOT NULL,
    client_id integer NOT NULL,
    steps text,
    time_played integer NOT NULL DEFAULT 0,
    description text,
    name text,
    location text,
    average_rating real NOT NULL,
    modified timestamp,
    created timestamp,
    author_name text,
    author text,
    categories text NOT NULL,
    type text NOT NULL,
    start_step_in text NOT NULL
);

CREATE TABLE IF NOT EXISTS reviews (
    id serial PRIMARY KEY,
    rating integer NOT NULL,
    comment text,
    protocol_id integer NOT NULL,
    user_id integer NOT NULL,
    date timestamp
);
