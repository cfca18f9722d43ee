#!/usr/bin/env bash
# Installs (if missing) and starts the servers the back end talks to, on this machine:
# PostgreSQL (Debian's package) with the schema, and the CouchDB stand-in (stubs/couchdb) on
# localhost:5984 with the CouchDB data that ships with the main code.
set -euo pipefail
cd "$(dirname "$0")/.."
resources=zalvania/src/main/resources
couch=http://localhost:5984

# PostgreSQL
if ! command -v pg_ctlcluster >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
if [ -z "$(pg_lsclusters -h)" ]; then
  pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -1)" main
fi
if ! pg_isready -q -h localhost; then
  read -r version cluster _ < <(pg_lsclusters -h | head -1)
  pg_ctlcluster "$version" "$cluster" start
  until pg_isready -q -h localhost; do sleep 1; done
fi
su postgres -c "psql -q -v ON_ERROR_STOP=1" <<'SQL'
SELECT 'CREATE ROLE zalvania LOGIN PASSWORD ''zalvania''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'zalvania')\gexec
SELECT 'CREATE DATABASE zalvania OWNER zalvania' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'zalvania')\gexec
SQL
PGPASSWORD=zalvania psql -q -v ON_ERROR_STOP=1 -h localhost -U zalvania zalvania -f "$resources/schema.sql"

# CouchDB stand-in
if ! curl -sf "$couch/" >/dev/null; then
  [ -d stubs/couchdb/node_modules ] || npm ci --prefix stubs/couchdb --no-audit --no-fund
  nohup node stubs/couchdb/server.js >/tmp/couchdb-stand-in.log 2>&1 &
  until curl -sf "$couch/" >/dev/null; do sleep 1; done
fi
# Databases, config document and design views; documents already there are left as they are.
for data in "$resources"/couchdb/*.json; do
  db=$(basename "$data" .json)
  curl -sf "$couch/$db" >/dev/null || curl -sf -X PUT "$couch/$db" >/dev/null
  curl -sf -X POST -H 'Content-Type: application/json' -d @"$data" "$couch/$db/_bulk_docs" >/dev/null
done
echo "PostgreSQL on localhost:5432 and the CouchDB stand-in on localhost:5984 are running."
