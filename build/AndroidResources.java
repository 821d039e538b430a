/*
 * Runs once per build as a standalone step. main unpacks each AAR's jars into the class folders,
 * jetifying support-library classes through an ASM remapper, and copies each AAR's res into a
 * numbered folder. It then runs aapt once over the app's res and every library's res, with two
 * framework includes. Next it swaps type ids 0x01 and 0x02 of the 0x7f package in place, inside
 * resources.ap_ and in every generated R.java. Only after that swap does it compare the app's
 * generated ids with the hand-written R.java, since the hand-written file uses the swapped layout.
 * The binary swap walks chunks from table to package to typeSpec and type chunks to entries, and
 * it separately walks each compiled XML's resource map and attribute values.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step of the pom (no Android Gradle plugin here): puts the classes of every AAR on the class
 * path, merges their res with the app's through Debian's aapt v1 into one resources.ap_, makes every
 * library's R, and checks aapt's ids against the hand-written R.java.
 * <p>
 * aapt v1 wants attr as type 0x01 while R.java has anim at 0x7f01, so public.xml pins anim at 0x02 and
 * this step swaps the two type ids afterwards in resources.arsc, the compiled XML and the library R files.
 * <p>
 * Usage: java -cp asm:asm-commons:jetifier-core AndroidResources.java basedir builddir aars.txt aars-test.txt
 */
public class AndroidResources {
    /**
     * Given to aapt with -I, so android: references resolve against it; it is read but never
     * packaged into resources.ap_.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The args are basedir, builddir and two files, each holding one path-separator-joined list.
     * Test AARs that are also in the main list are dropped, so their classes are written only
     * once, to classes.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path build = Path.of(args[1]);
        List<String> aars = readList(Path.of(args[2]));
        List<String> testAars = readList(Path.of(args[3]));
        testAars.removeAll(aars);

        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Path aarDir = build.resolve("aar");
        // Wiped first so that res from AARs no longer on the list cannot reach aapt.
        deleteTree(aarDir);
        // Loaded lazily, only when the first non-androidx AAR appears, so a pure androidx build
        // never reads the jetifier config.
        Map<String, String> jetifier = null;
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int n = 0;
        for (String aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                // Decided by path alone: an AAR whose path has no androidx directory component is
                // treated as support-library code and remapped.
                boolean support = !aar.contains(File.separator + "androidx" + File.separator);
                if (support && jetifier == null) {
                    jetifier = jetifierTypes();
                }
                unpackClasses(zip, classes, support ? jetifier : null);
                // For example, the third AAR, foo-1.0.aar, unpacks to 02-foo-1.0. The index keeps
                // the folders in list order and keeps them distinct when two AARs share a file
                // name.
                Path res = aarDir.resolve(String.format("%02d-%s", n++, new File(aar).getName().replace(".aar", "")));
                // Only AARs with res get an -S folder and a package entry. The set drops duplicate
                // packages before they are joined for --extra-packages.
                if (unpackRes(zip, res)) {
                    resDirs.add(res.resolve("res"));
                    packages.add(manifestPackage(zip));
                }
            }
        }
        // Test-only AARs contribute classes only, unremapped and without res.
        for (String aar : testAars) {
            try (ZipFile zip = new ZipFile(aar)) {
                unpackClasses(zip, testClasses, null);
            }
        }

        Path gen = build.resolve("generated-sources/r");
        // Cleared so that R.java files from packages that have since left the list are neither
        // swapped nor compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = build.resolve("resources.ap_");
        // Built before the main run because it is one of the -I includes.
        Path frameworkExt = frameworkExtension(build);
        // -m writes R.java under package folders inside -J. --auto-add-overlay lets the extra -S
        // folders add new resources, not only override existing ones. --no-crunch skips PNG
        // processing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-I", FRAMEWORK, "-I", frameworkExt.toString(), "-A", base.resolve("src/main/assets").toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's messages straight into the build log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // The binary table and the R.java text must get the same swap, or code would point at the
        // wrong resource types.
        swapTypesInApk(apk);
        try (Stream<Path> files = Files.walk(gen)) {
            // Every R.java is rewritten, the app's and each library's from --extra-packages.
            for (Path r : files.filter(p -> p.getFileName().toString().equals("R.java")).toList()) {
                Files.writeString(r, swapIdsInText(Files.readString(r)));
            }
        }
        // The app package's generated R serves only as input to the id check.
        Path appR = gen.resolve("com/calvedor/tool/R.java");
        checkIds(Files.readString(appR), Files.readString(base.resolve("src/main/java/com/calvedor/tool/R.java")));
        // Removed after the check, which leaves the hand-written R.java as the only source of the
        // app's R class.
        Files.delete(appR);

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Backslashes become slashes because java.util.Properties reads a backslash as an escape,
        // and forward slashes also work as Windows paths.
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath().toString().replace("\\", "/") + "\n");
    }

    /**
     * Debian's framework-res is API 29: the manifest's android:dataExtractionRules (API 31) comes
     * from a small framework package of its own, with the platform's id.
     */
    static Path frameworkExtension(Path build) throws IOException, InterruptedException {
        // Regenerated on every run, in a fixed folder under build.
        Path dir = build.resolve("framework-ext");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources>\n"
                + "    <attr name=\"dataExtractionRules\" format=\"reference\"/>\n"
                + "    <public type=\"attr\" name=\"dataExtractionRules\" id=\"0x0101063e\"/>\n</resources>\n");
        Path apk = build.resolve("framework-ext.apk");
        // -x makes aapt assign non-application ids, so package android can carry the pinned public
        // id instead of a 0x7f one.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()).redirectErrorStream(true).start();
        // The merged output is drained before waitFor so a full pipe cannot stall aapt.
        aapt.getInputStream().readAllBytes();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed on the framework extension");
        }
        return apk;
    }

    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The file holds one line. Entries not ending in .aar, such as jars, are skipped. An empty
        // file splits to a single empty string and so yields an empty list.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                list.add(s);
            }
        }
        return list;
    }

    static Map<String, String> jetifierTypes() throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        try (InputStream in = AndroidResources.class.getClassLoader().getResourceAsStream("default.generated.config")) {
            String config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Each match pairs an android/support or android/arch type with its target name.
            // putIfAbsent keeps the first mapping when a key appears again.
            Matcher m = Pattern.compile("\"(android/(?:support|arch)/[^\"]+)\": \"([^\"]+)\"").matcher(config);
            while (m.find()) {
                map.putIfAbsent(m.group(1), m.group(2));
            }
        }
        return map;
    }

    /** Unzips classes.jar and libs/*.jar of an AAR into a class folder, remapping support types when given a map. */
    static void unpackClasses(ZipFile aar, Path out, Map<String, String> remap) throws IOException {
        // Picks classes.jar plus any jar whose path starts with libs/, including nested folders.
        List<ZipEntry> jars = new ArrayList<>();
        aar.stream().filter(e -> e.getName().equals("classes.jar")
                || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))).forEach(jars::add);
        for (ZipEntry jar : jars) {
            // A nested jar is copied to a temporary file because ZipFile opens only files.
            Path tmp = Files.createTempFile("aar", ".jar");
            try (InputStream in = aar.getInputStream(jar)) {
                Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
            }
            try (ZipFile classes = new ZipFile(tmp.toFile())) {
                for (ZipEntry e : classes.stream().toList()) {
                    // META-INF content is skipped, so manifests and signature files from the jars
                    // never reach the class folder.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    byte[] data = classes.getInputStream(e).readAllBytes();
                    // ISO-8859-1 maps each byte to one char, which makes this a cheap byte search.
                    // Classes with no support references skip ASM and are written byte for byte.
                    if (remap != null && e.getName().endsWith(".class")
                            && new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                        ClassReader reader = new ClassReader(data);
                        // Flags 0 recompute nothing; only names change, so the existing frames and
                        // max values stay valid.
                        ClassWriter writer = new ClassWriter(0);
                        reader.accept(new ClassRemapper(writer, new SimpleRemapper(remap) {
                            @Override
                            public String map(String key) {
                                // Inner types follow their outer type (AppBarLayout$OnOffsetChangedListener).
                                int inner = key.indexOf('$');
                                // inner > 0 ignores a leading $. For android/support/x/Outer$Inner
                                // with Outer mapped, the result is the mapped Outer name plus
                                // $Inner. Any other key falls back to the exact lookup.
                                String outer = inner > 0 ? remap.get(key.substring(0, inner)) : null;
                                return outer != null ? outer + key.substring(inner) : super.map(key);
                            }
                        }), 0);
                        data = writer.toByteArray();
                    }
                    // A path already written by an earlier jar or AAR is overwritten.
                    Path target = out.resolve(e.getName());
                    Files.createDirectories(target.getParent());
                    Files.write(target, data);
                }
            }
            Files.delete(tmp);
        }
    }

    /** Copies an AAR's res, rewriting what aapt v1 can't read; false when it has none. */
    static boolean unpackRes(ZipFile aar, Path out) throws IOException {
        // Stays false when the AAR has no file entries under res/.
        boolean any = false;
        for (ZipEntry e : aar.stream().toList()) {
            if (e.isDirectory() || !e.getName().startsWith("res/")) {
                continue;
            }
            byte[] data = aar.getInputStream(e).readAllBytes();
            // Only values XML goes through rewriteValues. Other XML gets the id rewrite, and
            // non-XML files are copied unchanged.
            if (e.getName().startsWith("res/values") && e.getName().endsWith(".xml")) {
                data = rewriteValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (e.getName().endsWith(".xml")) {
                // aapt v1 knows an id only from its first @+id: declare forward references too.
                data = new String(data, StandardCharsets.UTF_8).replace("\"@id/", "\"@+id/").getBytes(StandardCharsets.UTF_8);
            }
            Path target = out.resolve(e.getName());
            Files.createDirectories(target.getParent());
            Files.write(target, data);
            any = true;
        }
        return any;
    }

    static String rewriteValues(String xml) {
        // Example: <id name="foo"/> becomes <item type="id" name="foo"/>. Only self-closing id
        // tags match.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Matches each attr start tag whose name starts with android: and strips its format
        // attribute. quoteReplacement keeps any $ or backslash in the tag literal.
        Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String manifestPackage(ZipFile aar) throws IOException {
        // Read as plain text. An AAR manifest with no package attribute stops the build.
        String manifest = new String(aar.getInputStream(aar.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("no package in " + aar.getName());
        }
        return m.group(1);
    }

    // ---- type swap 0x01 <-> 0x02 --------------------------------------------------------------

    static int swapId(int id) {
        // Only app-package ids, with top byte 0x7f, are touched; framework ids such as 0x01xxxxxx
        // pass through unchanged.
        if ((id >>> 24) == 0x7f) {
            int type = (id >>> 16) & 0xff;
            if (type == 1 || type == 2) {
                // The type byte is bits 16–23. Example: 0x7f010005 has type 1, 3 - 1 = 2, so the
                // result is 0x7f020005, and the reverse swap also holds.
                return (id & 0xff00ffff) | ((3 - type) << 16);
            }
        }
        return id;
    }

    static String swapIdsInText(String java) {
        // Example: "0x7f02000a" becomes "0x7f01000a". Any other type digit, or an id outside 0x7f,
        // is left alone.
        Matcher m = Pattern.compile("0x7f0([12])([0-9a-fA-F]{4})").matcher(java);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, "0x7f0" + (3 - Integer.parseInt(m.group(1))) + m.group(2));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void swapTypesInApk(Path apk) throws IOException {
        // Written to a sibling .tmp first, then moved over the original.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : in.stream().toList()) {
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) {
                    // The buffer wraps data itself, so the in-place edits are what gets written
                    // below.
                    swapInTable(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                } else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) {
                    swapInXml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry copy = new ZipEntry(e.getName());
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry is
                // written; deflated entries get these from the stream. Entry order is kept, but no
                // other entry attributes are copied.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int valuePos) {
        // Res_value holds dataType at +3 and data at +4. Types 0x01/0x02 are reference/attribute,
        // and 0x07/0x08 their dynamic forms; every other type is data, not an id.
        int type = b.get(valuePos + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) {
            b.putInt(valuePos + 4, swapId(b.getInt(valuePos + 4)));
        }
    }

    static void swapInTable(ByteBuffer b) {
        // Chunk header size sits at +2 and total size at +4. Each step advances by the current
        // chunk's size.
        int tableHeader = b.getShort(2) & 0xffff;
        int end = b.getInt(4);
        for (int pos = tableHeader; pos < end; pos += b.getInt(pos + 4)) {
            // 0x0200 is a package chunk.
            if ((b.getShort(pos) & 0xffff) == 0x0200) {
                swapInPackage(b, pos);
            }
        }
    }

    static void swapInPackage(ByteBuffer b, int pkg) {
        int header = b.getShort(pkg + 2) & 0xffff;
        int end = pkg + b.getInt(pkg + 4);
        // The typeStrings offset follows the 8-byte header, the 4-byte id and the 256-byte name.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // The type-name pool: swap the offsets of entries 0 ("attr") and 1 ("anim").
        int poolHeader = b.getShort(typeStrings + 2) & 0xffff;
        // The string offset array starts right after the pool header, so entries 0 and 1 sit at
        // first and first + 4.
        int first = typeStrings + poolHeader;
        int a = b.getInt(first);
        b.putInt(first, b.getInt(first + 4));
        b.putInt(first + 4, a);
        for (int pos = pkg + header; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            // 0x0202 is typeSpec and 0x0201 is type; both carry the type id byte at +8.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 2) {
                    b.put(pos + 8, (byte) (3 - id));
                }
            }
            if (type == 0x0201) {
                swapInType(b, pos);
            }
        }
    }

    static void swapInType(ByteBuffer b, int chunk) {
        int header = b.getShort(chunk + 2) & 0xffff;
        // The flags byte at +9 would change the offset table layout read below, so either flag
        // stops the build.
        if ((b.get(chunk + 9) & 0x03) != 0) {
            throw new IllegalStateException("sparse or 16-bit type chunks are not expected from aapt v1");
        }
        // entryCount sits at +12 and entriesStart at +16. The table of 4-byte entry offsets
        // follows the chunk header.
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(chunk + header + i * 4);
            // -1 means the resource has no value in this configuration.
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset;
            int size = b.getShort(entry) & 0xffff;
            int flags = b.getShort(entry + 2) & 0xffff;
            // Flag 0x0001 marks a map entry. A simple entry has its Res_value right after its
            // size-byte header.
            if ((flags & 0x0001) == 0) {
                swapValue(b, entry + size);
                continue;
            }
            // A map entry holds its parent reference at +8 and its count at +12. Each 12-byte item
            // is an attr id name followed by a Res_value, and both can hold ids.
            b.putInt(entry + 8, swapId(b.getInt(entry + 8)));
            int maps = b.getInt(entry + 12);
            for (int m = 0, map = entry + size; m < maps; m++, map += 12) {
                b.putInt(map, swapId(b.getInt(map)));
                swapValue(b, map + 4);
            }
        }
    }

    static void swapInXml(ByteBuffer b) {
        int end = b.getInt(4);
        for (int pos = b.getShort(2) & 0xffff; pos < end; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            // 0x0180 is the resource map: an array of attr ids after the 8-byte header, one per
            // attribute-name string.
            if (type == 0x0180) {
                for (int i = pos + 8; i < pos + b.getInt(pos + 4); i += 4) {
                    b.putInt(i, swapId(b.getInt(i)));
                }
            } else if (type == 0x0102) {
                int ext = pos + (b.getShort(pos + 2) & 0xffff);
                int start = b.getShort(ext + 8) & 0xffff;
                int size = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) {
                    swapValue(b, ext + start + i * size + 12);
                }
            }
        }
    }

    // ---- the check against the hand-written R.java ---------------------------------------------

    static Map<String, Integer> ids(String java) {
        Map<String, Integer> ids = new TreeMap<>();
        // Alternates class headers and hex int fields, so type tracks the latest class, giving
        // keys like attr.foo. int[] arrays and decimal ints never match.
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);").matcher(java);
        String type = "";
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else {
                // parseUnsignedInt on the digits after 0x accepts any 32-bit value.
                ids.put(type + "." + m.group(2), Integer.parseUnsignedInt(m.group(3).substring(2), 16));
            }
        }
        return ids;
    }

    static void checkIds(String generated, String handWritten) {
        Map<String, Integer> made = ids(generated);
        List<String> wrong = new ArrayList<>();
        // Only names in the hand-written file are checked; extra generated ids are ignored. A
        // mismatch reads like "attr.foo R.java 0x7f010000 aapt missing".
        ids(handWritten).forEach((name, id) -> {
            Integer got = made.get(name);
            if (!id.equals(got)) {
                wrong.add(name + " R.java 0x" + Integer.toHexString(id) + " aapt " + (got == null ? "missing" : "0x" + Integer.toHexString(got)));
            }
        });
        if (!wrong.isEmpty()) {
            throw new IllegalStateException("resource ids differ from R.java:\n  " + String.join("\n  ", wrong));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse path order puts each child before its parent folder, so every folder is
                // already empty when it is deleted.
                for (Path p : files.sorted((x, y) -> y.compareTo(x)).toList()) {
                    Files.delete(p);
                }
            }
        }
    }
}
