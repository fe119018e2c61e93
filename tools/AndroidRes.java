import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android libraries and resources for a plain Maven build: no Android SDK, no Gradle, aapt (aapt1)
 * from Debian. Run by exec-maven-plugin in generate-sources with the JDK's single-file launcher
 * (java tools/AndroidRes.java ...), after maven-dependency-plugin:build-classpath wrote
 * target/aar/main.txt and target/aar/test.txt: the AAR files, in Maven's resolution order.
 *
 * args: baseDir appPackage framework-res.apk android-all.jar
 *
 * 1. unzips each AAR; its classes.jar and libs/*.jar are unpacked into target/classes (AARs only
 *    on the test class path, e.g. androidx.test:monitor, into target/test-classes), where javac,
 *    kotlinc and surefire all see them;
 * 2. copies each AAR's res/ to target/aar/res/NN-name, rewriting the aapt2-only syntax aapt1
 *    rejects (macros, <id>, fractions in <dimen>, formats on android: attrs, forward @id/ refs);
 * 3. builds target/aar/shim/framework-shim.apk, a package "android" with the framework resources
 *    newer than API 29 that the resources use (android:lStar, @android:color/system_*), at their
 *    real ids read from android-all (API 35); aapt links against framework-res.apk (API 29) + shim;
 * 4. if the app's public.xml pins attr away from type 0x01, pins every other type too (aapt1
 *    aborts with "First type is not attr!" if another type lands in slot 0x01);
 * 5. runs aapt: resource apk target/aar/resources.ap_ and target/aar/R.txt; then writes R.java for
 *    the app package (all symbols) and each library package (the symbols of its own R.txt), with
 *    the app's final ids, into target/generated-sources/aapt;
 * 6. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidRes {
  static Path base, target, aarDir, classes, testClasses, gen;

  public static void main(String[] args) throws Exception {
    if (args.length != 4) die("usage: AndroidRes baseDir appPackage framework-res.apk android-all.jar");
    base = Paths.get(args[0]).toAbsolutePath().normalize();
    String appPkg = args[1];
    Path frameworkRes = Paths.get(args[2]);
    Path androidAll = Paths.get(args[3]);
    String aapt = System.getenv().getOrDefault("AAPT", "aapt");
    if (!Files.isRegularFile(frameworkRes)) {
      die(frameworkRes + " missing: apt-get install aapt android-framework-res");
    }
    try {
      new ProcessBuilder(aapt, "version").redirectErrorStream(true).start().waitFor();
    } catch (IOException e) {
      die("cannot run " + aapt + ": apt-get install aapt android-framework-res");
    }
    target = base.resolve("target");
    aarDir = target.resolve("aar");
    classes = target.resolve("classes");
    testClasses = target.resolve("test-classes");
    gen = target.resolve("generated-sources/aapt");
    for (String d : new String[] {"unpacked", "res", "shim", "res-type-pins", "aapt-java"}) {
      deleteTree(aarDir.resolve(d));
    }
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    Path appRes = base.resolve("src/main/res");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");

    List<String> mainAars = readList(aarDir.resolve("main.txt"));
    List<String> testAars = readList(aarDir.resolve("test.txt"));
    testAars.removeAll(mainAars);

    // 1. unpack
    List<Path> libRes = new ArrayList<>();
    Map<String, List<Path>> libSymbols = new LinkedHashMap<>(); // library package -> its R.txt files
    int n = 0;
    for (String aar : mainAars) {
      Path dir = aarDir.resolve("unpacked").resolve(String.format("%02d-%s", n++, baseName(aar)));
      unzip(Paths.get(aar), dir);
      unpackClasses(dir, classes);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) libRes.add(res);
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      if (pkg != null && !pkg.equals(appPkg)) {
        List<Path> l = libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>());
        if (Files.isRegularFile(dir.resolve("R.txt"))) l.add(dir.resolve("R.txt"));
      }
    }
    for (String aar : testAars) {
      Path dir = aarDir.resolve("unpacked").resolve("test-" + baseName(aar));
      unzip(Paths.get(aar), dir);
      unpackClasses(dir, testClasses);
    }

    // 2. library resources, rewritten for aapt1
    Map<String, String> macros = new LinkedHashMap<>();
    for (Path res : libRes) collectMacros(res, macros);
    List<Path> fixedLibRes = new ArrayList<>();
    for (Path res : libRes) {
      Path out = aarDir.resolve("res").resolve(res.getParent().getFileName());
      copyFixed(res, out, macros);
      fixedLibRes.add(out);
    }
    List<Path> allRes = new ArrayList<>();
    if (Files.isDirectory(appRes)) allRes.add(appRes);
    allRes.addAll(fixedLibRes);

    // 3. framework shim
    Path shimApk = buildFrameworkShim(aapt, frameworkRes, androidAll, allRes);

    // 4. + 5. aapt. -S order = precedence: app, type pins, then libraries nearest-first.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString()));
    if (Files.isDirectory(appRes)) {
      cmd.addAll(List.of("-S", appRes.toString()));
      Path typePins = pinAllTypesIfAttrMoved(appRes, allRes);
      if (typePins != null) cmd.addAll(List.of("-S", typePins.toString()));
    }
    for (Path r : fixedLibRes) cmd.addAll(List.of("-S", r.toString()));
    cmd.addAll(List.of("-I", frameworkRes.toString()));
    if (shimApk != null) cmd.addAll(List.of("-I", shimApk.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) {
      cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
    }
    Path aaptJava = aarDir.resolve("aapt-java"); // aapt's own R.java: not compiled, R.txt is used
    Files.createDirectories(aaptJava);
    cmd.addAll(List.of("-J", aaptJava.toString(), "--output-text-symbols", aarDir.toString(),
        "-F", aarDir.resolve("resources.ap_").toString()));
    run(cmd);

    // R classes (AAR classes.jar files have none): the app's with every symbol, each library
    // package's with the symbols its own R.txt lists (as AGP does), all with the final ids.
    Map<String, String[]> symbols = readSymbols(aarDir.resolve("R.txt"));
    writeR(appPkg, symbols, symbols.keySet());
    StringBuilder missing = new StringBuilder();
    int missingCount = 0;
    for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
      Set<String> keys = new LinkedHashSet<>();
      for (Path rtxt : e.getValue()) keys.addAll(readSymbols(rtxt).keySet());
      for (String k : keys) {
        if (!symbols.containsKey(k)) {
          missing.append(e.getKey()).append(": ").append(k).append('\n');
          missingCount++;
        }
      }
      writeR(e.getKey(), symbols, keys);
    }
    // names a library's R.txt lists that no linked resource defines (R.txt written against
    // older dependency versions): left out of that library's R
    Files.writeString(aarDir.resolve("missing-symbols.txt"), missing);

    // 6. Robolectric's build-system API
    Path props = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props,
        "android_merged_manifest=" + manifest + "\n"
            + "android_resource_apk=" + aarDir.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + appPkg + "\n");
    System.out.println("AndroidRes: " + mainAars.size() + " AARs (+" + testAars.size() + " test-only), "
        + fixedLibRes.size() + " library res dirs, " + macros.size() + " macros expanded, R for "
        + appPkg + " + " + libSymbols.size() + " library packages (" + missingCount
        + " stale R.txt names skipped, see target/aar/missing-symbols.txt)");
  }

  // ---- library resources for aapt1 ---------------------------------------------------------

  static final Pattern MACRO_DEF =
      Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id(\\s+[^>]*?)\\s*(/>|>\\s*</id>)");
  static final Pattern FRACTION_DIMEN =
      Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-+0-9.]+%p?)\\s*</dimen>");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  static boolean isValuesXml(Path p) {
    return p.toString().endsWith(".xml")
        && p.getParent().getFileName().toString().startsWith("values");
  }

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : (Iterable<Path>) s.filter(AndroidRes::isValuesXml)::iterator) {
        Matcher m = MACRO_DEF.matcher(Files.readString(p));
        while (m.find()) macros.putIfAbsent(m.group(1), m.group(2).trim());
      }
    }
  }

  static void copyFixed(Path from, Path to, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path q = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(q);
        } else if (p.toString().endsWith(".xml")) {
          String text = expandMacros(Files.readString(p), macros);
          if (isValuesXml(p)) {
            text = fixValues(text);
          } else {
            // aapt2 collects every @+id first; aapt1 wants an id created before it is referenced
            text = text.replace("\"@id/", "\"@+id/");
          }
          Files.writeString(q, text);
        } else {
          Files.copy(p, q);
        }
      }
    }
  }

  /** aapt2 macros (Material 1.9+): put each macro's body where @macro/name is used. */
  static String expandMacros(String text, Map<String, String> macros) {
    text = MACRO_DEF.matcher(text).replaceAll("");
    for (int depth = 0; depth < 10 && text.contains("@macro/"); depth++) {
      Matcher m = MACRO_REF.matcher(text);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String body = macros.get(m.group(1));
        if (body == null) die("undefined macro @macro/" + m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(body));
      }
      m.appendTail(sb);
      text = sb.toString();
    }
    return text;
  }

  /** aapt2-only syntax in values files that aapt1 rejects. */
  static String fixValues(String text) {
    // <id name="x"/>  ->  <item type="id" name="x"/>
    text = ID_TAG.matcher(text).replaceAll("<item type=\"id\"$1/>");
    // <dimen name="x">30%</dimen>  ->  <item name="x" type="dimen">30%</item>
    text = FRACTION_DIMEN.matcher(text).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
    // <attr format="dimension" name="android:translationX"/> in a declare-styleable
    // (constraintlayout): aapt1 takes a format on an android: attr for a redefinition
    Matcher m = ATTR_TAG.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
      m.appendReplacement(sb, Matcher.quoteReplacement(tag));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---- framework shim --------------------------------------------------------------------------

  /** Formats of framework attrs newer than API 29 that resources set (the shim must declare them). */
  static final Map<String, String> SHIM_ATTR_FORMATS = Map.of("lStar", "float");

  static final Pattern[] ANDROID_ATTR_REFS = {
    Pattern.compile("\\bandroid:([A-Za-z_]\\w*)\\s*="), // attribute in an XML file
    Pattern.compile("name=\"android:([\\w.]+)\""), // style item, attr in a declare-styleable
    Pattern.compile("\\?android:(?:attr/)?([\\w.]+)"), // ?android:attr/x
  };
  static final Pattern ANDROID_TYPED_REF = Pattern.compile("@\\*?android:(\\w+)/([\\w.]+)");

  static Path buildFrameworkShim(String aapt, Path frameworkRes, Path androidAll, List<Path> resDirs)
      throws Exception {
    // what API 29 has
    Set<String> have = new HashSet<>();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([^:]+):");
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString())
        .redirectErrorStream(true).start();
    try (BufferedReader r = new BufferedReader(
        new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find()) have.add(m.group(1) + "/" + m.group(2));
      }
    }
    if (p.waitFor() != 0 || have.isEmpty()) die("aapt dump resources " + frameworkRes + " failed");

    // what the resources use
    Set<String> used = new TreeSet<>();
    for (Path res : resDirs) {
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
          String t = Files.readString(f);
          for (Pattern pat : ANDROID_ATTR_REFS) {
            Matcher m = pat.matcher(t);
            while (m.find()) used.add("attr/" + m.group(1));
          }
          Matcher m = ANDROID_TYPED_REF.matcher(t);
          while (m.find()) used.add(m.group(1) + "/" + m.group(2));
        }
      }
    }
    used.removeAll(have);
    if (used.isEmpty()) return null;

    // their ids in API 35: android.R$attr.lStar etc. from android-all
    StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    List<String> unknown = new ArrayList<>();
    int count = 0;
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String ref : used) {
        String type = ref.substring(0, ref.indexOf('/'));
        String name = ref.substring(ref.indexOf('/') + 1);
        int id;
        try {
          id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
        } catch (ReflectiveOperationException e) {
          unknown.add(ref);
          continue;
        }
        String def;
        switch (type) {
          case "attr":
            String fmt = SHIM_ATTR_FORMATS.get(name);
            if (fmt == null) {
              System.err.println("AndroidRes: WARNING: format of framework attr android:" + name
                  + " unknown: add it to SHIM_ATTR_FORMATS; using a catch-all format");
              fmt = "reference|string|integer|boolean|color|float|dimension|fraction";
            }
            def = "<attr name=\"" + name + "\" format=\"" + fmt + "\" />";
            break;
          case "color": def = "<color name=\"" + name + "\">#ff000000</color>"; break;
          case "dimen": def = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
          case "string": def = "<string name=\"" + name + "\"></string>"; break;
          case "integer": def = "<integer name=\"" + name + "\">0</integer>"; break;
          case "bool": def = "<bool name=\"" + name + "\">false</bool>"; break;
          case "style": def = "<style name=\"" + name + "\" />"; break;
          case "id": def = "<item type=\"id\" name=\"" + name + "\" />"; break;
          default: def = "<item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>";
        }
        values.append("  ").append(def).append('\n');
        values.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, name, id));
        count++;
      }
    }
    values.append("</resources>\n");
    if (!unknown.isEmpty()) {
      System.err.println("AndroidRes: WARNING: in neither API 29 nor android-all: " + unknown);
    }
    if (count == 0) return null;
    Path shim = aarDir.resolve("shim");
    Files.createDirectories(shim.resolve("res/values"));
    Files.writeString(shim.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\" />\n");
    Files.writeString(shim.resolve("res/values/values.xml"), values.toString());
    Path apk = shim.resolve("framework-shim.apk");
    // -x: package id 0x01, as the framework's own
    run(List.of(aapt, "package", "-f", "-x", "-M", shim.resolve("AndroidManifest.xml").toString(),
        "-S", shim.resolve("res").toString(), "-F", apk.toString()));
    System.out.println("AndroidRes: framework shim with " + count + " resources newer than API 29");
    return apk;
  }

  // ---- type pinning ----------------------------------------------------------------------------

  static final Pattern PUBLIC_TAG = Pattern.compile("<public\\s[^>]*>");
  static final Pattern XML_ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
  static final Pattern VALUE_TAG = Pattern.compile("<([a-z][\\w-]*)\\s([^>]*?)/?>");
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([\\w.]+)");

  /**
   * aapt1 aborts ("First type is not attr!") unless the type in slot 0x01 is attr (or none). When
   * the app's public.xml pins attr elsewhere (the app's literal ids use 0x7f04xxxx), every type must
   * be pinned, so that none falls into slot 0x01: this pins the first entry of each type the app
   * left unpinned to a free slot from 0x02 up, in an extra res dir. Slot 0x01 stays empty.
   */
  static Path pinAllTypesIfAttrMoved(Path appRes, List<Path> resDirs) throws IOException {
    Map<String, Integer> pinnedTypes = new LinkedHashMap<>();
    try (Stream<Path> s = Files.walk(appRes)) {
      for (Path f : (Iterable<Path>) s.filter(AndroidRes::isValuesXml)::iterator) {
        Matcher m = PUBLIC_TAG.matcher(Files.readString(f));
        while (m.find()) {
          Map<String, String> a = attrs(m.group());
          if (a.containsKey("type") && a.containsKey("id")) {
            pinnedTypes.put(a.get("type"), (Integer.decode(a.get("id")) >> 16) & 0xff);
          }
        }
      }
    }
    Integer attrSlot = pinnedTypes.get("attr");
    if (attrSlot == null || attrSlot == 1) return null;

    // every type present, with one entry name each (app first, then libraries in order)
    Map<String, String> types = new TreeMap<>();
    for (Path res : resDirs) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(res)) {
        files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
      }
      for (Path f : files) {
        String dir = f.getParent().getFileName().toString();
        String dirType = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
        String fname = f.getFileName().toString();
        String text = fname.endsWith(".xml") ? Files.readString(f) : "";
        if (!dirType.equals("values")) {
          int dot = fname.indexOf('.');
          types.putIfAbsent(dirType, dot < 0 ? fname : fname.substring(0, dot));
        } else {
          Matcher m = VALUE_TAG.matcher(text);
          while (m.find()) {
            Map<String, String> a = attrs(m.group(2));
            String name = a.get("name");
            if (name == null || name.startsWith("android:")) continue;
            String type;
            switch (m.group(1)) {
              case "item": type = a.get("type"); break; // style items have none
              case "declare-styleable": case "public": case "enum": case "flag": case "java-symbol":
                type = null;
                break;
              case "string-array": case "integer-array": type = "array"; break;
              default: type = m.group(1);
            }
            if (type != null) types.putIfAbsent(type, name);
          }
        }
        Matcher id = PLUS_ID.matcher(text);
        if (id.find()) types.putIfAbsent("id", id.group(1));
      }
    }
    Set<Integer> used = new HashSet<>(pinnedTypes.values());
    used.add(1);
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int slot = 2;
    for (Map.Entry<String, String> t : types.entrySet()) {
      if (pinnedTypes.containsKey(t.getKey())) continue;
      while (used.contains(slot)) slot++;
      used.add(slot);
      if (t.getKey().equals("id")) { // an id named in <public> must be defined in values
        sb.append(String.format("  <item type=\"id\" name=\"%s\" />%n", t.getValue()));
      }
      sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\" />%n",
          t.getKey(), t.getValue(), slot));
    }
    sb.append("</resources>\n");
    Path dir = aarDir.resolve("res-type-pins");
    Files.createDirectories(dir.resolve("values"));
    Files.writeString(dir.resolve("values/public.xml"), sb.toString());
    return dir;
  }

  static Map<String, String> attrs(String tagText) {
    Map<String, String> a = new LinkedHashMap<>();
    Matcher m = XML_ATTR.matcher(tagText);
    while (m.find()) a.put(m.group(1), m.group(2));
    return a;
  }

  // ---- R classes -------------------------------------------------------------------------------

  /** R.txt: "int attr foo 0x7f010001", "int[] styleable Foo { 0x.., 0x.. }" -> "attr foo" -> {type, value}. */
  static Map<String, String[]> readSymbols(Path rtxt) throws IOException {
    Map<String, String[]> out = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] parts = line.trim().split(" ", 4);
      if (parts.length == 4) out.put(parts[1] + " " + parts[2], new String[] {parts[0], parts[3]});
    }
    return out;
  }

  static void writeR(String pkg, Map<String, String[]> values, Set<String> keys) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String k : keys) {
      String[] v = values.get(k);
      if (v == null) continue;
      String type = k.substring(0, k.indexOf(' '));
      String name = k.substring(k.indexOf(' ') + 1);
      types.computeIfAbsent(type, t -> new StringBuilder())
          .append("    public static final ").append(v[0]).append(' ').append(name)
          .append(" = ").append(v[1]).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java from aapt's R.txt */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
  }

  // ---- helpers ---------------------------------------------------------------------------------

  static String baseName(String aar) {
    return Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
  }

  static List<String> readList(Path p) throws IOException {
    List<String> out = new ArrayList<>();
    if (!Files.exists(p)) return out;
    for (String s : Files.readString(p).trim().split(java.io.File.pathSeparator)) {
      if (!s.isBlank()) out.add(s.trim());
    }
    return out;
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (InputStream in = Files.newInputStream(zip)) {
      extract(in, dir, false);
    }
  }

  static void unpackClasses(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    for (Path j : jars) {
      try (InputStream in = Files.newInputStream(j)) {
        extract(in, dest, true);
      }
    }
  }

  static void extract(InputStream in, Path dir, boolean classesOnly) throws IOException {
    try (ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String name = e.getName();
        if (classesOnly && (name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
            || name.startsWith("META-INF/versions/"))) {
          continue;
        }
        Path out = dir.resolve(name).normalize();
        if (!out.startsWith(dir)) throw new IOException("bad zip entry " + name);
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          ByteArrayOutputStream b = new ByteArrayOutputStream();
          z.transferTo(b);
          Files.write(out, b.toByteArray());
        }
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
    }
  }

  /** aapt noise from linking against framework-res + shim (package id 0x01 twice): not errors. */
  static final Pattern AAPT_NOISE = Pattern.compile(
      "ResourceType W .*(entry count inconsistent|is beyond type entryCount|is larger than entry count)"
          + "|^warning: Package not found for resource #01");

  static void run(List<String> cmd) throws Exception {
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (BufferedReader r = new BufferedReader(
        new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        if (!AAPT_NOISE.matcher(line).find()) System.out.println(line);
      }
    }
    int rc = pr.waitFor();
    if (rc != 0) die("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
  }

  static void die(String msg) {
    System.err.println("AndroidRes: " + msg);
    System.exit(1);
  }
}
