#!/usr/bin/env bash
# Builds the modules and runs Example.java on com's classpath (start the servers first).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -ntp -Dstyle.color=never install -DskipTests
mvn -q -B -ntp -Dstyle.color=never -pl com dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "com/target/classes:$(cat com/target/classpath.txt)" example/Example.java
