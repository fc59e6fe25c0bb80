#!/usr/bin/env bash
# Compiles the whole tree (every file under src/main/java and stubs/, listed in sources.list or not) and prints
# each file's error count, then the total. Kotlin files are checked by kotlinc, Java files by javac (which sees the
# Kotlin classes that kotlinc made of the whole tree, when it compiled). Run `mvn -q compile` first, then: bash tools/whole-tree.sh
set -uo pipefail
cd "$(dirname "$0")/.."
W=${WHOLE_DIR:-target/whole}; rm -rf $W; mkdir -p $W/r $W/kt $W/java
mvn -q -B dependency:build-classpath -Dmdep.outputFile=$W/cp.txt >/dev/null
CP=target/classes:$(cat $W/cp.txt)
M=~/.m2/repository/org/jetbrains; V=2.2.10
mvn -q -B dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:$V >/dev/null
KC=$(find $M/kotlin/kotlin-compiler-embeddable/$V $M/kotlin/kotlin-stdlib/$V $M/kotlin/kotlin-script-runtime/$V \
  $M/kotlin/kotlin-daemon-embeddable/$V $M/intellij/deps/trove4j $M/kotlinx/kotlinx-coroutines-core-jvm \
  $M/kotlin/kotlin-reflect -name '*.jar' ! -name '*sources*' | paste -sd:)
find src/main/java stubs target/generated-sources/r -name '*.java' > $W/java.txt
find src/main/java stubs -name '*.kt' > $W/kt.txt
java -Xmx6g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d $W/kt \
  @$W/kt.txt $(cat $W/java.txt) > $W/kt.log 2>&1
javac -proc:none -nowarn -Xmaxerrs 10000000 -encoding UTF-8 -d $W/java -cp "$W/kt:$CP" @$W/java.txt > $W/java.log 2>&1
{ grep -oE '^(src/main/java|stubs)/[^:]+\.kt:[0-9]+:[0-9]+: error' $W/kt.log
  grep -oE '^(src/main/java|stubs)/[^:]+\.java:[0-9]+: error' $W/java.log; } | sed 's/:.*//' | sort | uniq -c | sort -rn > $W/report.txt
awk 'NR==FNR {b[$1]=1; next} {print $0 (($2 in b) ? "" : "   (not in sources.list)")}' sources.list $W/report.txt
echo "files with errors: $(wc -l < $W/report.txt); errors: $(awk '{s+=$1} END{print s+0}' $W/report.txt)"
echo "of those in sources.list: $(awk 'NR==FNR {b[$1]=1; next} ($2 in b)' sources.list $W/report.txt | wc -l)"
