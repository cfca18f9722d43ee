#!/usr/bin/env bash
# Starts the servers, loads the test data the first commit's tests rely on, builds every module
# and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/start-servers.sh
PGPASSWORD=zalvania psql -q -v ON_ERROR_STOP=1 -h localhost -U zalvania zalvania -f zalvania/src/test/resources/test-data.sql
mvn -B -ntp test
