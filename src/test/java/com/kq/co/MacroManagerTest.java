/*
 * Checks MacroManager.register end to end: each test builds the host's JSON of directories through
 * the register helper and compares the JSON reply. The first test compiles a macro class at run
 * time and packs it into a jar next to a file that is not a jar, then checks which annotated
 * methods are reported. The second test checks the error reply for a directory that does not
 * exist.
 */
package com.kq.co;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.kq.co.config.Macro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MacroManagerTest {

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Builds the request with jarPath from the argument and logsPath from the logsPath system
     * property, so the test runner must set that property; the reply string is returned unparsed.
     */
    private String register(Path jarPath) {
        ObjectNode json = mapper.createObjectNode();
        json.put("jarPath", jarPath.toString());
        json.put("logsPath", System.getProperty("logsPath"));
        return MacroManager.register(json.toString());
    }

    @Test
    void registerListsTheMacroMethodsOfEachJar(@TempDir Path dir) throws Exception {
        // The macro class is compiled here, not taken from the test class path, so only the jar
        // can supply it to the scanner.
        Path source = dir.resolve("demo/Tools.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "package demo; import com.kq.co.config.Macro; public class Tools {"
                + " @Macro(name = \"sum\") public int add() { return 1; }"
                + " @Macro void plain() {}"
                + " public void other() {} }"
                + " class Bad { static { if (true) throw new IllegalStateException(); } }");
        // Locates the jar or directory holding the Macro annotation so the compiler can resolve
        // it; without -d, javac writes Tools.class and Bad.class next to the source in dir/demo.
        String classPath = Path.of(Macro.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // Zero is the compiler's success code; any other result fails the test before a jar is
        // built.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, source.toString()));

        Path jars = Files.createDirectories(dir.resolve("jars"));
        // Entries are written in this order so Bad comes ahead of Tools in the jar.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(jars.resolve("tools.jar")))) {
            // A class that fails to initialize is skipped; the scan goes on to the next one.
            jar.putNextEntry(new JarEntry("demo/Bad.class"));
            jar.write(Files.readAllBytes(dir.resolve("demo/Bad.class")));
            jar.putNextEntry(new JarEntry("demo/Tools.class"));
            jar.write(Files.readAllBytes(dir.resolve("demo/Tools.class")));
        }
        // The expected reply holds nothing from this file, so register must pass over entries in
        // the directory that are not jars.
        Files.writeString(jars.resolve("notes.txt"), "not a jar");

        JsonNode reply = mapper.readTree(register(jars));
        assertEquals("register", reply.get("type").asText());
        // A TreeSet makes the check independent of the order of the reply's macros; each macro is
        // flattened to name|class|function.
        Set<String> macros = new TreeSet<>();
        for (JsonNode macro : reply.get("macros")) {
            macros.add(macro.get("name").asText() + "|" + macro.get("class").asText() + "|" + macro.get("function").asText());
        }
        // add is reported under its given name sum, plain with an empty name, other (no @Macro)
        // not at all, and nothing from Bad.
        assertEquals(Set.of("sum|demo.Tools|add", "|demo.Tools|plain"), macros);
    }

    @Test
    void registerAnswersOnlyAnErrorForAMissingJarPath(@TempDir Path dir) {
        Path missing = dir.resolve("missing");
        // The reply holds only the error key, and the path in the message ends with a slash after
        // the directory name.
        assertEquals("{\"error\":\"Directory does not exist: " + missing + "/\"}", register(missing));
    }
}
