/*
 * Runs as one pass with a fixed order, sharing the static base and build paths: unpack the AARs,
 * lay the sources into BUILD/src, stage and compile the resources with aapt, then turn aapt's R
 * files into sources. Each step needs the one before it. The AAR loop yields the library packages
 * and the res and assets folders the aapt step needs. The R files go into src only after src has
 * been emptied and refilled with links. The framework extension APK is built only when it is
 * missing, and any aapt exit code other than zero ends the program with an exception.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (generate-sources), JDK single-file program:
 * unpacks the AARs that copy-dependencies put in BUILD/aar (their classes into BUILD/classes), stages the app's and
 * the AARs' res/ for Debian's aapt (v1), runs aapt to make R and BUILD/app.ap_ (for Robolectric), and lays the sources
 * to compile in BUILD/src: src/main/java less the excluded list, stubs/, and R.
 * usage: java AndroidPrep.java BASEDIR BUILDDIR EXCLUDED_LIST ANDROID_ALL_JAR
 */
public class AndroidPrep {
    static Path base, build;
    /**
     * Given to aapt with -I, and dumped by makeFrameworkExtension to learn which android resources
     * already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Decides where aapt's app R.java is read from, and is the class that every library R type
     * extends.
     */
    static final String APP_PACKAGE = "com.oblalio.colorbynumberandroid";

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        build = Paths.get(args[1]);
        Path excluded = Paths.get(args[2]);
        Path androidAll = Paths.get(args[3]);
        Path classes = build.resolve("classes");
        Files.createDirectories(classes);
        List<String> extraPackages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        List<Path> libAssets = new ArrayList<>();
        Path aarDir = build.resolve("aar");
        // With no aar folder the loop does nothing; list sorts the AARs, so library order, and
        // with it staging and overlay order, is the same on every run.
        List<Path> aars = Files.exists(aarDir) ? list(aarDir, p -> p.toString().endsWith(".aar")) : List.of();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            Path done = dir.resolve(".unpacked");
            // An AAR is unpacked again when its .unpacked marker is missing or older than the AAR
            // file, for example after a newer copy of it was put in. Its folder is wiped first,
            // but classes it left in BUILD/classes are only overwritten, never removed.
            if (!Files.exists(done) || Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir, null);
                // Entries under META-INF/ are not copied, so only classes and other files land in
                // the shared classes folder; a later jar overwrites a same-named file of an
                // earlier one.
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, "META-INF/");
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs))
                    for (Path j : list(libs, p -> p.toString().endsWith(".jar"))) unzip(j, classes, "META-INF/");
                // Written last, so an unpack that fails partway leaves no marker and the next run
                // redoes that AAR.
                Files.writeString(done, "");
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                Path res = dir.resolve("res");
                // A library counts for resources only when its manifest names a package and its
                // res folder has at least one entry; a repeated package goes once into
                // extraPackages, but each res folder is still staged.
                if (m.find() && Files.isDirectory(res) && !list(res, p -> true).isEmpty()) {
                    if (!extraPackages.contains(m.group(1))) extraPackages.add(m.group(1));
                    libRes.add(res);
                }
            }
            // Assets are taken even from libraries that have no res or no manifest.
            if (Files.isDirectory(dir.resolve("assets"))) libAssets.add(dir.resolve("assets"));
        }

        // sources: src/main/java less the excluded list, then stubs/
        Path src = build.resolve("src");
        // Emptied every run because link throws when its target path already exists.
        deleteTree(src);
        Files.createDirectories(src);
        Set<String> out = new HashSet<>();
        // One path per line, relative to src/main/java; blank lines and lines starting with # are
        // ignored, and a missing list file excludes nothing.
        if (Files.exists(excluded))
            for (String l : Files.readAllLines(excluded)) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) out.add(l);
            }
        Path java = base.resolve("src/main/java");
        int laid = 0;
        try (Stream<Path> s = Files.walk(java)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = java.relativize(f).toString().replace('\\', '/');
                if (isExcluded(rel, out)) continue;
                // Sources are symbolic links, so edits to a file in src/main/java show in the
                // build at once, while added or removed files need another run.
                link(f, src.resolve(rel));
                laid++;
            }
        }
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs))
            try (Stream<Path> s = Files.walk(stubs)) {
                // Stubs are linked under the same relative package paths, so a stub with the same
                // path as a source that was not excluded makes createSymbolicLink throw.
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)
                        .filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))::iterator)
                    link(f, src.resolve(stubs.relativize(f).toString()));
            }
        // laid counts only src/main/java files, and out.size() counts list entries, not the files
        // a folder entry excludes.
        System.out.println("AndroidPrep: " + laid + " sources of src/main/java in the build, " + out.size() + " excluded entries");

        // resources
        Path android = build.resolve("android");
        Path staged = android.resolve("res");
        deleteTree(staged);
        Set<String> navigation = new TreeSet<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        resDirs.addAll(libRes);
        // Macros from every res folder are gathered before any staging, so an app file can use a
        // library's macro; with the app first and libraries after, a later folder's macro of the
        // same name wins.
        for (Path r : resDirs) if (Files.isDirectory(r)) collectMacros(r, macros);
        List<Path> stagedDirs = new ArrayList<>();
        int i = 0;
        for (Path r : resDirs) {
            if (!Files.isDirectory(r)) continue;
            // The app is always index 0 and named main; a library is named after its unpacked AAR
            // folder, giving names such as 000-main and 001-somelib. i counts only folders that
            // exist.
            String name = i == 0 ? "main" : r.getParent().getFileName().toString();
            Path to = staged.resolve(String.format("%03d-%s", i++, name));
            // i was already incremented on the line above, so i == 1 means the app's folder: only
            // the app's navigation file names are kept for R.navigation, and libraries' go to a
            // set that is thrown away.
            stage(r, to, macros, i == 1 ? navigation : new TreeSet<>());
            stagedDirs.add(to);
        }
        Path fwext = android.resolve("fwext.apk");
        // Built once and kept; an android-all jar that changes later is not noticed while
        // BUILD/android/fwext.apk exists.
        if (!Files.exists(fwext)) makeFrameworkExtension(android, androidAll);

        Path genR = build.resolve("generated-sources/r");
        deleteTree(genR);
        Files.createDirectories(genR);
        // -m writes R.java into package folders under -J, and -I is given twice so both the
        // framework and its extension can be referenced.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", fwext.toString()));
        for (Path d : stagedDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // aapt v1 takes one -A only: the libraries' assets and the app's are merged into one folder
        Path assets = base.resolve("src/main/assets");
        Path merged = android.resolve("assets");
        deleteTree(merged);
        Files.createDirectories(merged);
        // Libraries are copied first and the app last, with REPLACE_EXISTING, so an app asset
        // replaces a library asset with the same path, and between libraries the later AAR wins.
        for (Path a : libAssets) copyTree(a, merged);
        if (Files.isDirectory(assets)) copyTree(assets, merged);
        cmd.add("-A"); cmd.add(merged.toString());
        // Makes aapt also write an R.java in each library package; the loop below overwrites those
        // files.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        cmd.addAll(List.of("-J", genR.toString(), "-F", build.resolve("app.ap_").toString()));
        run(cmd);

        // R: R.navigation beside R.xml, library R classes as subclasses of the app's R
        Path appR = genR.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        // The path follows from -m, which puts the R of APP_PACKAGE under its package folders.
        String r = Files.readString(appR);
        // Navigation is added first, so its class is made non-final too; the classes are opened so
        // library R types can extend them, while the int fields stay final.
        r = addNavigation(r, navigation).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        // Reads type names from the rewritten text, so navigation is among them when navigation
        // files exist.
        Matcher tm = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (tm.find()) types.add(tm.group(1));
        // Each library R gets one empty nested class per app type, for example lib.R.string
        // extends the app's R.string, so lib.R.string.name reaches the app's inherited static
        // field with the app's id.
        for (String pkg : extraPackages) {
            // A library that declares the app's own package is skipped, so the app's R is never
            // overwritten with subclasses of itself.
            if (pkg.equals(APP_PACKAGE)) continue;
            Path lr = genR.resolve(pkg.replace('.', '/') + "/R.java");
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : types)
                sb.append("    public static class ").append(t).append(" extends ").append(APP_PACKAGE).append(".R.").append(t).append(" {}\n");
            sb.append("}\n");
            Files.createDirectories(lr.getParent());
            Files.writeString(lr, sb.toString());
        }
        // Copied, not linked; REPLACE_EXISTING replaces a link a source or stub already put at the
        // same path.
        try (Stream<Path> s = Files.walk(genR)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path to = src.resolve(genR.relativize(f).toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * An entry matches one exact relative path, or, if it ends in /, everything below it: com/x/
     * excludes com/x/A.java and com/x/y/B.java, while com/x excludes only a file named exactly
     * that.
     */
    static boolean isExcluded(String rel, Set<String> out) {
        if (out.contains(rel)) return true;
        for (String e : out) if (e.endsWith("/") && rel.startsWith(e)) return true;
        return false;
    }

    static void link(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // The target is made absolute so the link resolves no matter where BUILD/src is read from.
        Files.createSymbolicLink(to, from.toAbsolutePath());
    }

    /**
     * Staging moved navigation files into xml folders, so aapt declared their ids only under
     * R.xml. This builds an R.navigation class holding each navigation name with the value of the
     * first int field of that name found in the text, such as nav_graph=0x7f120003, and puts it
     * before R's last closing brace. A name with no such field is left out, and the pattern needs
     * aapt's name=0x... form without spaces.
     */
    static String addNavigation(String r, Set<String> navigation) {
        if (navigation.isEmpty()) return r;
        StringBuilder sb = new StringBuilder("    public static final class navigation {\n");
        for (String n : navigation) {
            Matcher m = Pattern.compile("public static final int " + Pattern.quote(n) + "=(0x[0-9a-f]+);").matcher(r);
            if (m.find()) sb.append("        public static final int ").append(n).append("=").append(m.group(1)).append(";\n");
        }
        sb.append("    }\n");
        int end = r.lastIndexOf('}');
        return r.substring(0, end) + sb + "}\n";
    }

    // ---- staging for aapt v1 ----
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        // Only values* folders are read, with a regex over the text: a macro whose body contains <
        // is not found, and bodies are trimmed.
        for (Path d : list(res, p -> p.getFileName().toString().startsWith("values")))
            for (Path f : list(d, p -> p.toString().endsWith(".xml"))) {
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
    }

    static void stage(Path res, Path to, Map<String, String> macros, Set<String> navigation) throws IOException {
        for (Path d : list(res, Files::isDirectory)) {
            String dn = d.getFileName().toString();
            boolean nav = dn.startsWith("navigation");
            // Qualifiers are kept, so navigation-v21 becomes xml-v21.
            String target = nav ? dn.replaceFirst("navigation", "xml") : dn;
            Path td = to.resolve(target);
            Files.createDirectories(td);
            for (Path f : list(d, Files::isRegularFile)) {
                String fn = f.getFileName().toString();
                if (fn.startsWith(".")) continue;
                // The name without its extension is what R uses, for example main_graph.xml gives
                // main_graph.
                if (nav) navigation.add(fn.replaceAll("\\..*$", ""));
                // Non-XML files are copied unchanged; the plain copy does not overwrite, which
                // holds because the staged folder was deleted first.
                if (!fn.endsWith(".xml")) { Files.copy(f, td.resolve(fn)); continue; }
                String x = Files.readString(f, StandardCharsets.UTF_8);
                // Moves navigation references along with the files moved to xml folders.
                x = x.replace("@navigation/", "@xml/");
                Matcher mm = Pattern.compile("@macro/([A-Za-z0-9_]+)").matcher(x);
                StringBuilder xs = new StringBuilder();
                while (mm.find()) mm.appendReplacement(xs, Matcher.quoteReplacement(macros.getOrDefault(mm.group(1), mm.group())));
                mm.appendTail(xs);
                x = xs.toString();
                // In values files, macro definitions are dropped, id elements become id items,
                // plain or %p dimens become fraction items (for example 50%p), styleables are
                // merged, and overlayable and staging-public-group blocks are removed.
                if (dn.startsWith("values")) {
                    x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    x = fixStyleables(x);
                    x = x.replaceAll("<overlayable[\\s\\S]*?</overlayable>", "");
                    x = x.replaceAll("<staging-public-group[\\s\\S]*?</staging-public-group>", "");
                } else {
                    // Outside values, an attribute value starting with @id/ becomes @+id/, so an
                    // id only referenced there is created.
                    x = x.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(td.resolve(fn), x, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Inside each declare-styleable, an android: attr that carries other attributes is cut to a
     * bare reference, then only the first attr of each name is kept, so two color attrs become
     * one; text between attrs stays.
     */
    static String fixStyleables(String x) {
        Matcher m = Pattern.compile("<declare-styleable([^>]*)>([\\s\\S]*?)</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            body = body.replaceAll("<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>]*?/>", "<attr name=\"$1\"/>");
            StringBuilder nb = new StringBuilder();
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)").matcher(body);
            int last = 0;
            while (a.find()) {
                nb.append(body, last, a.start());
                if (seen.add(a.group(1))) nb.append(a.group());
                last = a.end();
            }
            nb.append(body.substring(last));
            m.appendReplacement(sb, Matcher.quoteReplacement("<declare-styleable" + m.group(1) + ">" + nb + "</declare-styleable>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- "android" package with the public resources of SDK 35 that Debian's framework-res (API 29) lacks ----
    static void makeFrameworkExtension(Path android, Path androidAll) throws Exception {
        // Gathers type/name of each resource in FRAMEWORK from aapt's dump; for each type in
        // android-all's android.R that is missing, it writes a public entry with the SDK's id and
        // a placeholder definition.
        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):");
            for (String l; (l = br.readLine()) != null; ) {
                Matcher m = sp.matcher(l);
                if (m.find()) have.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        Path dir = android.resolve("fwext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
        // The null parent limits loading to the given jar and the JDK's bootstrap classes, so the
        // build's own classpath plays no part.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "style", "integer", "bool", "drawable", "id", "array", "layout", "anim")) {
                Class<?> c;
                try { c = cl.loadClass("android.R$" + type); } catch (ClassNotFoundException e) { continue; }
                Map<Integer, Integer> typeCodes = new HashMap<>();
                for (Field f : c.getFields())
                    if (f.getType() == int.class) typeCodes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                // The type byte is bits 16 to 23 of an id, so 0x0101000e has 0x01; the most common
                // byte of a class is taken as its type, and fields with another byte are skipped.
                int mainCode = Collections.max(typeCodes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field f : c.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    if (((f.getInt(null) >> 16) & 0xff) != mainCode) continue;  // flagged (staged) ids
                    String resName = f.getName();
                    // Style fields use _ where style names use ., so Theme_Material is looked up
                    // as Theme.Material as well as under its field name.
                    if (type.equals("style")) resName = resName.replace('_', '.');
                    if (have.contains(type + "/" + resName) || have.contains(type + "/" + f.getName())) continue;
                    int id = f.getInt(null);
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, resName, id));
                    switch (type) {
                        case "attr" -> defs.append("  <attr name=\"").append(resName).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
                        case "color", "drawable" -> defs.append("  <").append(type.equals("color") ? "color" : "drawable").append(" name=\"").append(resName).append("\">#ff000000</").append(type.equals("color") ? "color" : "drawable").append(">\n");
                        case "dimen" -> defs.append("  <dimen name=\"").append(resName).append("\">0dp</dimen>\n");
                        case "string" -> defs.append("  <string name=\"").append(resName).append("\">").append(resName).append("</string>\n");
                        case "style" -> defs.append("  <style name=\"").append(resName).append("\"/>\n");
                        case "integer" -> defs.append("  <integer name=\"").append(resName).append("\">0</integer>\n");
                        case "bool" -> defs.append("  <bool name=\"").append(resName).append("\">false</bool>\n");
                        case "array" -> defs.append("  <array name=\"").append(resName).append("\"/>\n");
                        case "id" -> defs.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
                        // Types with no placeholder here, layout and anim, have the public line
                        // just added cut off again.
                        default -> { pub.setLength(pub.lastIndexOf("  <public")); }
                    }
                }
            }
        }
        pub.append("</resources>\n");
        defs.append("</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub.toString());
        Files.writeString(dir.resolve("res/values/defs.xml"), defs.toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x lets aapt keep the fixed android ids given in public.xml.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", android.resolve("fwext.apk").toString()));
    }

    // ---- helpers ----
    static void run(List<String> cmd) throws Exception {
        // Output is read to its end before waitFor, so the process cannot block on a full pipe.
        // Blank lines and the listed aapt noise are dropped, and the rest is printed once the
        // process ends. An exit code other than zero throws, naming the first three words of the
        // command.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder kept = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = br.readLine()) != null; ) {
                if (l.contains("entry count inconsistent") || l.contains("Package not found for resource")
                        || l.contains("ResourceType") || l.isBlank()) continue;
                kept.append(l).append('\n');
            }
        }
        int rc = p.waitFor();
        if (kept.length() > 0) System.out.print(kept);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd.subList(0, 3)));
    }

    static List<Path> list(Path dir, java.util.function.Predicate<Path> filter) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so every caller sees entries in the same order on each run.
            return s.filter(filter).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                // An entry that normalises to a path outside the target is skipped, and a later
                // entry overwrites an earlier file with the same name.
                Path t = to.resolve(e.getName()).normalize();
                if (!t.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW_LINKS makes a broken link still count as existing. Files.walk does not follow
        // links, so removing BUILD/src deletes the source links, not their targets, and the
        // reverse order deletes children before their folders.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
