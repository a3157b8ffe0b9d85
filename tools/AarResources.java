/*
 * Prepares the inputs for one aapt run. main unpacks each archive into its own directory, patches
 * its values XML, merges its jars' classes into the shared classes tree and collects its res
 * folder and manifest package. The attrs set is shared across patchValues calls in argument order,
 * so a formatted attr keeps its format only in the first library that declares it. An existing
 * unpacked directory is reused without unzipping or patching, and a nonzero aapt exit fails the
 * build.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) at generate-sources:
 * java tools/AarResources.java BASEDIR TARGET FRAMEWORK_RES AAR_PATHS
 * Unpacks each AAR once under TARGET/aars, puts its classes.jar and libs/*.jar into TARGET/classes,
 * then runs Debian's aapt once over the app's res and the AARs' res, writing the R classes to
 * TARGET/generated-sources/r and the compiled resources to TARGET/resources.ap_.
 */
public class AarResources {
    private static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*>");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    private static final Pattern FORMAT = Pattern.compile("\\s*format=\"[^\"]*\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path classes = target.resolve("classes");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> attrs = new HashSet<>();
        // AAR_PATHS is one string split on the platform path separator; with no fourth argument
        // nothing is unpacked, and blank pieces from doubled separators are skipped.
        for (String aar : args.length > 3 ? args[3].split(File.pathSeparator) : new String[0]) {
            if (aar.isBlank()) continue;
            // Two AARs with the same file name in different folders map to one directory, so the
            // second is not unpacked.
            String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            if (!Files.isDirectory(dir)) {
                unzip(Path.of(aar), dir);
                patchValues(dir.resolve("res"), attrs);
            }
            // Jars are copied on every run, even for a reused AAR; a later file of the same path
            // overwrites an earlier one.
            for (Path jar : jars(dir)) unzip(jar, classes);
            Path res = dir.resolve("res");
            // Only a non-empty res folder goes to aapt, and its manifest package goes to
            // --extra-packages so an R class is also written in that package.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // With several -S folders aapt takes the first match from the left, so the app's own res
        // wins over every library's; --auto-add-overlay lets the later folders add resources the
        // app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) cmd.addAll(List.of("-S", res));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        cmd.addAll(List.of("-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed with exit code " + code);
    }

    private static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    private static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries are skipped because parents are created per file; MANIFEST.MF
                // and module-info.class are dropped so no jar's copy lands in the merged tree.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path out = to.resolve(n).normalize();
                // An entry whose normalized path leaves the target, such as ../x, is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * aapt 1 rejects what newer tools accept: <id name="x"/> in values, and one attr declared
     * with a format in two libraries. The unpacked copies are patched, never the app's res.
     */
    private static void patchValues(Path res, Set<String> attrs) throws IOException {
        if (!Files.isDirectory(res)) return;
        Set<String> mine = new HashSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            // Only .xml files directly inside a folder whose name starts with values, such as
            // values-v21, are read.
            for (Path f : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // <id name="x"/> becomes <item type="id" name="x"/>, the form aapt 1 takes.
                Matcher m = ATTR.matcher(s.replace("<id name=", "<item type=\"id\" name="));
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    Matcher name = NAME.matcher(m.group());
                    String keep = m.group();
                    // If an earlier AAR declared the same formatted attr, the format is removed
                    // here so this tag only refers to it; names wait in mine until the whole AAR
                    // is done, so repeats inside one AAR keep their format.
                    if (name.find() && FORMAT.matcher(keep).find()) {
                        if (attrs.contains(name.group(1))) keep = FORMAT.matcher(keep).replaceAll("");
                        mine.add(name.group(1));
                    }
                    // quoteReplacement keeps $ and backslashes in the tag from being read as group
                    // references.
                    m.appendReplacement(sb, Matcher.quoteReplacement(keep));
                }
                m.appendTail(sb);
                if (!sb.toString().equals(s)) Files.writeString(f, sb.toString(), StandardCharsets.UTF_8);
            }
        }
        attrs.addAll(mine);
    }
}
