#!/usr/bin/env bash
# Builds the modules and runs Example.java on 001_com's classpath (start the servers first).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -ntp -Dstyle.color=never install -DskipTests
mvn -q -B -ntp -Dstyle.color=never -pl 001_com dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "001_com/target/classes:$(cat 001_com/target/classpath.txt)" example/Example.java
