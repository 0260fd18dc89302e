/*
 * Prepares a Maven build for this Android app from the project folder given as the first argument,
 * and writes only under its target folder. main runs the steps in a fixed order. First it stages
 * the sources. Then it unpacks the AARs and returns the folders of the non-test ones. aapt reads
 * those folders' resources and writes the app's R and R.txt. writeLibraryRs then reads that R.txt
 * together with each library's own. Unpacked AARs carry a .done marker, so later runs skip them;
 * every other output is rebuilt on each run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (see pom.xml):
 * stages src/main/java less the files listed in build/excluded.txt (and stubs/lib), unpacks every AAR that
 * maven-dependency-plugin copied into target/aars (those in JETIFY rewritten to androidx first; classes into target/classes, androidx.test's
 * into target/test-classes), runs Debian's aapt over the app's and the AARs' resources, writes each
 * library's R with the app's ids, and writes Robolectric's test_config.properties.
 */
public class Prepare {
    /**
     * Package whose R aapt already writes. writeLibraryRs skips any AAR declaring it, and
     * Robolectric is given it as the custom package.
     */
    static final String APP_PACKAGE = "at.sollaria.knowledgepulse";
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The order is required: runAapt needs the folders that unpackAars returns, and writeLibraryRs
     * reads the R.txt that aapt writes into symbols. Calling with no argument throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        stageSources(base, target.resolve("staged-src"));
        List<Path> aars = unpackAars(target);
        Path rDir = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        runAapt(base, target, aars, rDir, symbols);
        writeLibraryRs(aars, rDir, symbols.resolve("R.txt"));
        writeTestConfig(base, target);
    }

    static void stageSources(Path base, Path staged) throws IOException {
        Set<String> excluded = new HashSet<>();
        // A # and the rest of its line are dropped, and blank lines are ignored. "a/b/ # gone"
        // becomes the entry "a/b/", which is relative to src/main/java.
        for (String line : Files.readAllLines(base.resolve("build/excluded.txt"))) {
            String path = line.replaceAll("#.*", "").trim();
            if (!path.isEmpty()) excluded.add(path);
        }
        // Wiping first is needed because copyTree copies without REPLACE_EXISTING, so a file left
        // from an earlier run would throw FileAlreadyExistsException. It also stops removed or
        // newly excluded files from lingering.
        deleteTree(staged);
        copyTree(base.resolve("src/main/java"), staged, excluded);
        // stubs/lib: stand-ins for outside libraries that no registry serves, compiled with the app
        copyTree(base.resolve("stubs/lib"), staged, Set.of());
    }

    static void copyTree(Path src, Path staged, Set<String> excluded) throws IOException {
        // A missing source folder, such as an absent stubs/lib, is skipped without error.
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators are turned into '/', so the entries in excluded.txt match on Windows
                // too.
                String rel = src.relativize(file).toString().replace('\\', '/');
                if (isExcluded(rel, excluded)) continue;
                Path out = staged.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(file, out);
            }
        }
    }

    /**
     * An entry matches in one of two ways. An exact relative path excludes that one file. An entry
     * ending in '/' excludes everything below it. So "x/y/" excludes "x/y/Z.java" but not
     * "x/yz/A.java", and "x/y" without the slash excludes no folder.
     */
    static boolean isExcluded(String rel, Set<String> excluded) {
        for (String e : excluded) {
            if (rel.equals(e) || (e.endsWith("/") && rel.startsWith(e))) return true;
        }
        return false;
    }

    /** Unpacks each AAR once; returns the unpacked folders of the app's (non-test) AARs. */
    static List<Path> unpackAars(Path target) throws IOException {
        List<Path> result = new ArrayList<>();
        Path aarDir = target.resolve("aars");
        // With no target/aars, the list is empty and aapt sees only the app's own resources.
        if (!Files.isDirectory(aarDir)) return result;
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the order of the -S flags and of the jar merges. When two jars hold
            // the same class path, the later one wins because mergeJar replaces existing files.
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // androidx.test AARs merge into test-classes and are left out of the returned list, so
            // their resources never reach aapt.
            boolean test = name.startsWith("androidx.test.");
            Path out = target.resolve("aar").resolve(name);
            Path done = out.resolve(".done");
            // The marker is created only after every step succeeds, so a run that failed midway is
            // redone from a deleted folder. Delete the folder or its .done file to force a fresh
            // unpack.
            if (!Files.exists(done)) {
                deleteTree(out);
                unzip(JETIFY.stream().anyMatch(name::startsWith) ? jetify(aar, target) : aar, out);
                // Must run before aapt reads these res folders; see fixResources.
                fixResources(out.resolve("res"));
                Path classes = target.resolve(test ? "test-classes" : "classes");
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
                if (Files.isDirectory(out.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // Classes from classes.jar and from every jar in libs/ go into one shared folder;
                // the AAR name keeps Kotlin module files apart.
                for (Path jar : jars) mergeJar(jar, classes, name);
                Files.createFile(done);
            }
            // Added even when the unpack was skipped, so aapt and writeLibraryRs always see every
            // non-test AAR.
            if (!test) result.add(out);
        }
        return result;
    }

    /** AARs whose classes still use the old android.support.* packages: rewritten to androidx by jetifier. */
    static final Set<String> JETIFY = Set.of("com.rengwuxian.materialedittext.", "com.code-troopers.betterpickers.");

    static Path jetify(Path aar, Path target) throws IOException {
        // For example, foo.aar becomes target/aar/foo-jetified.aar, beside the unpacked folders.
        Path out = target.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", "-jetified.aar"));
        Files.createDirectories(out.getParent());
        com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, true, null)
            .transform(Set.of(new com.android.tools.build.jetifier.processor.FileMapping(aar.toFile(), out.toFile())), false);
        return out;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as "../x", are skipped rather
                // than written outside the folder.
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    // Copying from the stream reads only the current entry's bytes.
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Copies a jar's classes into a class folder; Kotlin module files keep a name of their own. */
    static void mergeJar(Path jar, Path classes, String aarName) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String entry = e.getName();
                // Other META-INF files, such as manifests and signatures, are dropped. Only
                // .kotlin_module files are kept, prefixed with the AAR name so that two AARs with
                // the same module file name keep both. For example, "META-INF/lib.kotlin_module"
                // from AAR foo becomes "META-INF/foo-lib.kotlin_module".
                if (entry.startsWith("META-INF/")) {
                    if (!entry.endsWith(".kotlin_module")) continue;
                    entry = "META-INF/" + aarName + "-" + Paths.get(entry).getFileName();
                }
                Path p = classes.resolve(entry).normalize();
                // Same guard as in unzip: no entry may land outside the class folder.
                if (!p.startsWith(classes)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 refuses two things that newer AARs hold: format= on android: attrs in styleables, and @id/ in layouts. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // Matches a single <attr ...> tag whose name starts with android:. [^>]* keeps the match
        // inside that tag.
        Pattern androidAttr = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // The parent folder name carries qualifiers, such as values-v21 or layout-land, so
                // the prefix tests below cover them all.
                String dir = f.getParent().getFileName().toString();
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                String fixed = text;
                if (dir.startsWith("values")) {
                    // For example, <attr name="android:textSize" format="dimension"/> becomes
                    // <attr name="android:textSize"/>. quoteReplacement keeps any $ or \ in the
                    // tag literal.
                    fixed = androidAttr.matcher(fixed).replaceAll(m -> Matcher.quoteReplacement(
                            m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                }
                // For example, "@id/title" becomes "@+id/title". This applies to any quoted value
                // starting that way in layout folders.
                if (dir.startsWith("layout")) fixed = fixed.replace("\"@id/", "\"@+id/");
                // Files are rewritten only when something changed.
                if (!fixed.equals(text)) Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void runAapt(Path base, Path target, List<Path> aars, Path rDir, Path symbols) throws Exception {
        // Wiping rDir drops the library R files of earlier runs, whose packages may no longer
        // exist.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        Path assets = base.resolve("src/main/assets");
        // aapt's -A needs an existing folder, so an empty one is made. writeTestConfig falls back
        // to the same path.
        if (!Files.isDirectory(assets)) {
            assets = target.resolve("empty-assets");
            Files.createDirectories(assets);
        }
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK_RES,
                "-S", base.resolve("src/main/res").toString()));
        // Only AARs whose res folder exists and has any entry are added with -S after the app's
        // res.
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            boolean hasRes = false;
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    hasRes = s.findAny().isPresent();
                }
            }
            if (hasRes) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
        }
        cmd.addAll(List.of("-A", assets.toString(), "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        // inheritIO shows aapt's output in the build log. Any non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** Each library's R holds the names of its own R.txt with the ids that the app's R.txt gives them. */
    static void writeLibraryRs(List<Path> aars, Path rDir, Path appSymbols) throws IOException {
        // R.txt lines read "type class name value", for example "int string app_name 0x7f0b0001".
        // The limit of 4 keeps an array value such as "{ 0x1, 0x2 }" whole in f[3]. The key is
        // "class name", here "string app_name".
        Map<String, String> appLines = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) appLines.put(f[1] + " " + f[2], line);
        }
        // Keyed by package, so AARs sharing a package get one R with the union of their names.
        // TreeMap and TreeSet make the output order stable.
        Map<String, Set<String>> keysByPackage = new TreeMap<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path aar : aars) {
            Path rTxt = aar.resolve("R.txt");
            Path manifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher m = pkg.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
            // A manifest without a package attribute, or one declaring the app's package, is
            // skipped; aapt already wrote that R.
            if (!m.find() || m.group(1).equals(APP_PACKAGE)) continue;
            Set<String> keys = keysByPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length == 4) keys.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : keysByPackage.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String key : e.getValue()) {
                String line = appLines.get(key);
                // Names in a library's R.txt that aapt did not give the app are left out of that
                // library's R.
                if (line == null) continue;
                String[] f = line.split(" ", 4);
                StringBuilder sb = classes.computeIfAbsent(f[1], k -> new StringBuilder());
                // Each line becomes a field such as "public static int app_name = 0x7f0b0001;",
                // carrying the app's id for that name.
                sb.append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[3]).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
                java.append("  public static final class ").append(c.getKey()).append(" {\n")
                        .append(c.getValue()).append("  }\n");
            }
            java.append("}\n");
            // For example, package com.foo.bar goes to rDir/com/foo/bar/R.java.
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, java.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void writeTestConfig(Path base, Path target) throws IOException {
        // Written under test-classes so the file is on the test classpath as
        // com/android/tools/test_config.properties, the path where Robolectric looks for it.
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        Path assets = base.resolve("src/main/assets");
        // Matches runAapt's choice of assets folder, which runAapt has already created.
        if (!Files.isDirectory(assets)) assets = target.resolve("empty-assets");
        String config = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.write(dir.resolve("test_config.properties"), config.getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists children before their parents, so each folder is empty when it
            // is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
