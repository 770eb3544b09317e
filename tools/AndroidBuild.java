/*
 * Prepares Android dependencies for a Maven build. It clears the output directories, then copies
 * each AAR's jar contents into the main or test class directory and extracts its resources,
 * rewriting the XML for aapt. It then runs aapt once over the app's and the libraries' resources.
 * The definedAttrs set is shared from one AAR to the next, so sorted file order decides which
 * attribute definition is kept. Library R classes are requested only for packages found referenced
 * in the copied class files, so scanning must follow unpacking. Each generated R.java then passes
 * through putBackLStar before being split between r-app and r-lib.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run at generate-sources with `java tools/AndroidBuild.java <basedir>`:
 * puts the classes of every AAR into target/classes (test-only AARs into target/test-classes), hands the
 * AARs' resources to Debian's aapt together with the app's, and writes R.java (the app's and app.R into
 * target/generated-sources/r-app, the libraries' into r-lib) and the resource APK that Robolectric loads.
 */
public class AndroidBuild {
    /**
     * Passed to aapt as -I, so framework attributes and ids resolve against this APK.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Framework attributes newer than the API 29 framework that aapt knows: dropped from library resources. */
    static final Set<String> NEW_ATTRS = Set.of("lStar");
    /**
     * Matches internal class names such as androidx/core/R$ in class-file bytes. Group 1 is the
     * package in slash form, and its first segment must start with a lowercase letter.
     */
    static final Pattern R_REF = Pattern.compile("([a-z][a-z0-9_]*(?:/[a-z0-9_]+)*)/R\\$");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path work = target.resolve("android");
        // The whole trees are removed first, so classes from AARs dropped since the last run do
        // not linger.
        delete(classes);
        delete(testClasses);
        delete(work);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> mainAars = list(target.resolve("aars/main"));
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        List<Path> testAars = new ArrayList<>();
        // A test AAR whose file name is also in the main set is skipped, so a library on both
        // classpaths is unpacked once, into classes.
        for (Path p : list(target.resolve("aars/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> definedAttrs = new HashSet<>();
        List<Path> all = new ArrayList<>(mainAars);
        all.addAll(testAars);
        for (Path aar : all) {
            Path out = mainAars.contains(aar) ? classes : testClasses;
            Path res = work.resolve("res").resolve(aar.getFileName().toString().replace(".aar", ""));
            String pkg = unpackAar(aar, out, res, definedAttrs);
            // An AAR contributes resources and a package only when its manifest had a package
            // attribute and it had at least one file under res/. Otherwise only its classes are
            // copied.
            if (pkg != null && Files.isDirectory(res)) {
                resDirs.add(res);
                packages.add(pkg);
            }
        }

        // aapt writes R only for the library packages whose classes read their own R
        Set<String> referenced = new TreeSet<>();
        // Must run after unpacking, since it reads the classes just copied.
        scanRefs(classes, referenced);
        scanRefs(testClasses, referenced);
        List<String> extra = new ArrayList<>();
        for (String p : packages) if (referenced.contains(p)) extra.add(p);
        // app is always requested, so app.R is generated alongside the manifest package's R.
        extra.add("app");

        Path gen = work.resolve("r");
        Files.createDirectories(gen);
        // aapt writes R.java sources under -J and the resource package to -F. --auto-add-overlay
        // lets library directories add resources that are absent from the app's res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--no-crunch", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", extra), "-J", gen.toString(),
                "-F", target.resolve("app.apk").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log. A nonzero exit aborts the build before
        // the old R sources are deleted.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path rApp = target.resolve("generated-sources/r-app");
        Path rLib = target.resolve("generated-sources/r-lib");
        delete(rApp);
        delete(rLib);
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                String rel = gen.relativize(f).toString();
                // Only the manifest package's R and app/R go to r-app. Every other package's R
                // goes to r-lib, keeping the same relative path.
                boolean app = rel.equals("com/dradavel/donghub/R.java") || rel.equals("app/R.java");
                Path dest = (app ? rApp : rLib).resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.writeString(dest, putBackLStar(Files.readString(f)));
            }
        }
        Files.createDirectories(work.resolve("assets"));
    }

    /** Copies the AAR's classes into out and its filtered res/ into res; returns its package. */
    static String unpackAar(Path aar, Path out, Path res, Set<String> definedAttrs) throws IOException {
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // The nested ZipInputStream reads the jar straight from the current entry,
                    // because the outer stream reports end of data at the entry's end. NonClosing
                    // keeps the outer stream open.
                    unzip(new ZipInputStream(new NonClosing(zip)), out);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package="..." in the manifest text. If there is none, pkg
                    // stays null.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (name.startsWith("res/")) {
                    Path dest = res.resolve(name.substring(4));
                    Files.createDirectories(dest.getParent());
                    byte[] data = zip.readAllBytes();
                    // Values XML, including qualified folders such as values-v21, gets the full
                    // filter. Other XML only loses the new attributes, and non-XML files are
                    // copied byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) {
                        data = filterValues(new String(data, StandardCharsets.UTF_8), definedAttrs).getBytes(StandardCharsets.UTF_8);
                    } else if (name.endsWith(".xml")) {
                        data = dropNewAttrs(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(dest, data);
                }
            }
        }
        return pkg;
    }

    /** Makes a library's values readable by aapt v1 and free of attributes defined twice. */
    static String filterValues(String xml, Set<String> definedAttrs) {
        // Rewrites self-closing <id name="x"/> into the <item type="id" name="x"/> form.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = dropNewAttrs(xml);
        // An attr with a format or values is a definition: keep only the first one seen.
        Matcher m = Pattern.compile("<attr name=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            // An attr counts as a definition if format= appears among its attributes or its body
            // has a child element such as <enum>. Group 4 is null for the self-closing form.
            boolean definition = m.group(2).contains("format=") || (m.group(4) != null && m.group(4).contains("<"));
            String replacement = m.group();
            // Names with the android: prefix are never rewritten. If a later library has <attr
            // name="foo" format="color"/> when foo is already in the set, add returns false and
            // the element becomes a bare <attr name="foo"/>.
            if (!name.startsWith("android:") && definition && !definedAttrs.add(name)) {
                replacement = "<attr name=\"" + name + "\"/>";
            }
            // quoteReplacement keeps any $ or \ in the original text literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String dropNewAttrs(String xml) {
        for (String a : NEW_ATTRS) {
            // Removes three forms: a bare styleable declaration, a style item, and an XML
            // attribute with its leading whitespace, such as ` android:lStar="0.5"`.
            xml = xml.replaceAll("<attr name=\"android:" + a + "\"\\s*/>", "")
                    .replaceAll("<item name=\"android:" + a + "\">[^<]*</item>", "")
                    .replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
        }
        return xml;
    }

    /** Puts android:lStar (0x01010647 in the SDK 35 framework) back into ColorStateListItem. */
    static String putBackLStar(String java) {
        Matcher m = Pattern.compile("public static final int\\[\\] ColorStateListItem\\s*=\\s*\\{([^}]*)\\};").matcher(java);
        // Files without the array are returned unchanged, so this can be applied to every
        // generated R.java.
        if (!m.find()) return java;
        List<String> ids = new ArrayList<>();
        for (String s : m.group(1).split(",")) if (!s.isBlank()) ids.add(s.trim());
        int at = 0;
        while (at < ids.size() && ids.get(at).startsWith("0x0101")) at++;
        ids.add(at, "0x01010647");
        StringBuilder sb = new StringBuilder(java.substring(0, m.start()));
        sb.append("public static final int[] ColorStateListItem={").append(String.join(", ", ids)).append("};");
        // The lStar index constant is written into sb, not into rest, so the renumbering below
        // does not shift it.
        sb.append("\n        public static final int ColorStateListItem_android_lStar=").append(at).append(";");
        String rest = java.substring(m.end());
        Matcher idx = Pattern.compile("(public static final int ColorStateListItem_[A-Za-z_]+\\s*=\\s*)(\\d+);").matcher(rest);
        StringBuilder tail = new StringBuilder();
        while (idx.find()) {
            int i = Integer.parseInt(idx.group(2));
            // Indexes at or past the insertion point shift by one. With at=2, an index of 2
            // becomes 3, while 0 and 1 stay.
            idx.appendReplacement(tail, idx.group(1) + (i >= at ? i + 1 : i) + ";");
        }
        idx.appendTail(tail);
        return sb.append(tail).toString();
    }

    static void scanRefs(Path dir, Set<String> into) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // ISO_8859_1 maps each byte to one char, so constant-pool names match despite the
                // binary content around them. For example, androidx/core/R$styleable yields
                // androidx.core.
                Matcher m = R_REF.matcher(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
                while (m.find()) into.add(m.group(1).replace('/', '.'));
            }
        }
    }

    static void unzip(ZipInputStream zip, Path out) throws IOException {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String name = e.getName();
            // && binds tighter than ||. Directories, module-info and META-INF entries are skipped,
            // except services files and .kotlin_module files.
            if (e.isDirectory() || name.endsWith("module-info.class") || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")
                    && !name.endsWith(".kotlin_module")) continue;
            Path dest = out.resolve(name);
            Files.createDirectories(dest.getParent());
            // With REPLACE_EXISTING, a path present in two jars keeps the copy from the jar
            // unpacked last.
            Files.copy(zip, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory gives an empty list, so an absent aars/test folder needs no special
        // case.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting by path fixes the unpack order, and with it which attribute definition wins.
            return new ArrayList<>(s.filter(p -> p.toString().endsWith(".aar")).sorted().toList());
        }
    }

    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists children before their parents, so each directory is empty when
            // it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    /** Lets a nested zip be read from the outer entry without closing the outer stream. */
    static class NonClosing extends InputStream {
        final InputStream in;
        NonClosing(InputStream in) { this.in = in; }
        @Override public int read() throws IOException { return in.read(); }
        @Override public int read(byte[] b, int off, int len) throws IOException { return in.read(b, off, len); }
        /**
         * The outer stream is closed by the try-with-resources in unpackAar instead.
         */
        @Override public void close() { }
    }
}
