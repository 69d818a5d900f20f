// Build helper run by exec-maven-plugin as `java tools/AndroidPrep.java <command> ...`
// (Java 11+ single-file source launch; no dependencies beyond the JDK).
//
//   relocate-kotlin-plugin <in.jar> <out.jar>
//       kotlin-android-extensions on Maven Central is built for the *embeddable* compiler
//       (com.intellij relocated to org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs
//       the plain kotlin-compiler. Rewrites the class-file constant pools back to com.intellij.
//
//   aars <aarDir> <explodeDir> <classesOut>
//       Unzips every *.aar in aarDir (from dependency:copy-dependencies, prependGroupId, stripVersion,
//       copyPom) into explodeDir/<name>/, and merges classes.jar + libs/*.jar into classesOut
//       (target/classes), which is on Maven's compile and test class path.
//
//   aapt <aapt> <framework-res.apk> <AndroidManifest.xml> <app res dir> <assets dir> <explodeDir> <R.java out dir> <apk out> [--extra-packages a:b...]
//       Runs `aapt package` over the app's res plus every exploded AAR's res/ (dependents before their
//       dependencies, as Gradle orders them), with --extra-packages for each library that has resources.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  public static void main(String[] a) throws Exception {
    switch (a[0]) {
      case "relocate-kotlin-plugin": relocate(Paths.get(a[1]), Paths.get(a[2])); break;
      case "aars": aars(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); break;
      case "aapt": aapt(a); break;
      default: throw new IllegalArgumentException("unknown command " + a[0]);
    }
  }

  // ---------------------------------------------------------------- relocation
  static final String[][] RELOC = {
    {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
    {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
  };

  static String reloc(String s) {
    for (String[] r : RELOC) s = s.replace(r[0], r[1]);
    return s;
  }

  static void relocate(Path in, Path out) throws IOException {
    Files.createDirectories(out.getParent());
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        byte[] b = zin.readAllBytes();
        if (e.getName().endsWith(".class")) b = relocateClass(b);
        else if (!e.isDirectory()) b = reloc(new String(b, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        zout.putNextEntry(new ZipEntry(e.getName()));
        zout.write(b);
        zout.closeEntry();
      }
    }
  }

  static byte[] relocateClass(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt());          // magic
    out.writeInt(in.readInt());          // minor, major
    int n = in.readUnsignedShort();
    out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(reloc(in.readUTF())); break;
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    in.transferTo(out);                  // the rest refers to the pool by index only
    out.flush();
    return bos.toByteArray();
  }

  // ---------------------------------------------------------------- AARs
  static void aars(Path aarDir, Path explodeDir, Path classesOut) throws IOException {
    if (Files.isDirectory(explodeDir)) {           // no stale libraries from an earlier dependency list
      try (Stream<Path> s = Files.walk(explodeDir)) {
        for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
      }
    }
    Files.createDirectories(classesOut);
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = explodeDir.resolve(name);
      unzip(aar, dir, null);
      Path pom = aarDir.resolve(name + ".pom");   // copyPom=true puts it beside the aar
      if (Files.isRegularFile(pom)) Files.copy(pom, dir.resolve("pom.xml"), StandardCopyOption.REPLACE_EXISTING);
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) {
        unzip(jar, classesOut, n -> !n.startsWith("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
      }
      // Java 7 class files that an Android build stripped of their stack map frames (dex needs none) fail the
      // JVM's verifier; as Java 6 class files they are verified the older way. Java 7 javac emits nothing that
      // Java 6 class files can't hold.
      for (Path jar : jars) {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
          for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (!e.getName().endsWith(".class") || e.getName().endsWith("module-info.class")) continue;
            byte[] b = zin.readAllBytes();
            if (b.length > 8 && b[6] == 0 && b[7] == 51 && !new String(b, StandardCharsets.ISO_8859_1).contains("StackMapTable")) {
              b[7] = 50;
              Files.write(classesOut.resolve(e.getName()), b);
            }
          }
        }
      }
    }
    System.out.println("AndroidPrep: " + aars.size() + " AARs exploded into " + explodeDir + ", classes merged into " + classesOut);
  }

  interface NameFilter { boolean ok(String n); }

  static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (f != null && !f.ok(n)) continue;
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest.normalize())) throw new IOException("bad zip entry " + n);
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- aapt
  static final Pattern DEP = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL);

  static String tag(String xml, String t) {
    Matcher m = Pattern.compile("<" + t + ">\\s*(.*?)\\s*</" + t + ">", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static void aapt(String[] a) throws Exception {
    String aapt = a[1];
    Path framework = Paths.get(a[2]), manifest = Paths.get(a[3]), appRes = Paths.get(a[4]), assets = Paths.get(a[5]);
    Path explodeDir = Paths.get(a[6]), genDir = Paths.get(a[7]), apk = Paths.get(a[8]);

    // library name -> exploded dir; POM (copied by copy-dependencies copyPom) -> dependencies
    Map<String, Path> libs = new TreeMap<>();
    try (Stream<Path> s = Files.list(explodeDir)) {
      s.filter(Files::isDirectory).forEach(d -> libs.put(d.getFileName().toString(), d));
    }
    Map<String, Set<String>> deps = new HashMap<>();
    for (String lib : libs.keySet()) {
      Set<String> d = new TreeSet<>();
      Path pom = libs.get(lib).resolve("pom.xml");
      if (Files.isRegularFile(pom)) {
        Matcher m = DEP.matcher(new String(Files.readAllBytes(pom), StandardCharsets.UTF_8));
        while (m.find()) {
          String scope = tag(m.group(1), "scope");
          if ("test".equals(scope)) continue;
          String id = tag(m.group(1), "groupId") + "." + tag(m.group(1), "artifactId");
          if (libs.containsKey(id)) d.add(id);
        }
      }
      deps.put(lib, d);
    }
    // order: every library before the libraries it depends on (higher priority first)
    List<String> post = new ArrayList<>();
    Set<String> seen = new HashSet<>();
    for (String lib : libs.keySet()) visit(lib, deps, seen, post);
    Collections.reverse(post);

    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", genDir.toString(), "-F", apk.toString(),
        "-S", appRes.toString()));
    List<String> pkgs = new ArrayList<>();
    for (String lib : post) {
      Path d = libs.get(lib);
      Path res = d.resolve("res");
      boolean hasRes = false;
      if (Files.isDirectory(res)) {
        try (Stream<Path> s = Files.walk(res)) { hasRes = s.anyMatch(Files::isRegularFile); }
      }
      if (!hasRes) continue;
      cmd.add("-S"); cmd.add(res.toString());
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
          new String(Files.readAllBytes(d.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
      if (m.find() && !pkgs.contains(m.group(1))) pkgs.add(m.group(1));
    }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (int i = 9; i + 1 < a.length; i += 2) // further --extra-packages join the libraries' list (aapt keeps only one)
      if ("--extra-packages".equals(a[i])) pkgs.addAll(Arrays.asList(a[i + 1].split(":")));
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Files.createDirectories(genDir);
    Files.createDirectories(apk.getParent());
    System.out.println("AndroidPrep: " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) { System.err.println("aapt failed with exit code " + rc); System.exit(rc); }
  }

  static void visit(String lib, Map<String, Set<String>> deps, Set<String> seen, List<String> post) {
    if (!seen.add(lib)) return;
    for (String d : deps.getOrDefault(lib, Set.of())) visit(d, deps, seen, post);
    post.add(lib);
  }
}
