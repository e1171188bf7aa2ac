/*
 * Finds methods carrying the Macro annotation in the .jar files directly inside one directory.
 * scanner opens each jar with its own class loader and turns each .class entry name into a binary
 * class name. loaderClass loads that class and hands it to addClassByLoad, which appends one
 * {name, class, function} node per annotated method to the shared list. Problems with a single jar
 * or class are logged and skipped; only a missing directory aborts the scan.
 */
package com.kq.co.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.kq.co.config.Macro;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarScanner {
    
    public static List<ObjectNode> scanner(String jarDir) throws Exception {
        List<ObjectNode> objectNodeList = new ArrayList<>();
        File jarDirFile = new File(jarDir);
        if (jarDirFile.exists()) {
            File[] jarFiles = jarDirFile.listFiles();
            // Files not named *.jar are skipped, and subdirectories are not descended into.
            for (File jarFile : jarFiles) {
                if (!jarFile.getName().endsWith(".jar")) {
                    continue;
                }

                URL url = null;
                try {
                    url = new URL("jar:" + jarFile.toURI() + "!/");
                } catch (MalformedURLException e) {
                    LogsOut.error("", e);
                }
                // A separate loader per jar keeps the classes of each jar apart; its parent is the
                // system class loader.
                ClassLoader classLoader = new URLClassLoader(new URL[] {url});
                JarFile jar = null;
                Enumeration<JarEntry> entries = null;
                try {
                    jar = new JarFile(jarFile);
                    entries = jar.entries();
                } catch (IOException e) {
                    LogsOut.error("", e);
                    continue;
                }
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (!entry.getName().endsWith(".class")) {
                        continue;
                    }

                    String jarEntryName = entry.getName();
                    // Turns an entry path into a class name, e.g. "com/x/Foo.class" becomes
                    // "com.x.Foo.class", and cutting at the last dot gives "com.x.Foo". Nested
                    // classes keep their $ form, which forName accepts.
                    String classAllName = jarEntryName.replaceAll("/", "\\.");
                    int lastIndex = classAllName.lastIndexOf(".");
                    String className = classAllName.substring(0, lastIndex);

                    loaderClass(className, objectNodeList, classLoader);
                }
                jar.close();

            }
            return objectNodeList;
        }

        throw new Exception("Directory does not exist: " + jarDir);
    }

    private static void loaderClass(String className, List<ObjectNode> objectNodeList, ClassLoader classLoader) {
        Class<?> clazz = null;

        try {
            // Initialization is requested, so the static initializers of each scanned class run
            // during the scan.
            clazz = Class.forName(className, true, classLoader);
            addClassByLoad(clazz, className, objectNodeList);
        } catch (ClassNotFoundException e) {
            LogsOut.error("", e);
        } catch (LinkageError e) {
            LogsOut.error("", e);
        } catch (Exception e) {
            LogsOut.error("", e);
        }
    }

    public static void addClassByLoad(Class<?> classObject, String className, List<ObjectNode> objectNodeList) {
        if (classObject == null) {
            return;
        }
        // Declared methods of any visibility are checked, but inherited ones are not.
        Method[] declaredMethods = classObject.getDeclaredMethods();
        for (Method declaredMethod : declaredMethods) {
            boolean annotationPresent = declaredMethod.isAnnotationPresent(Macro.class);
            if (!annotationPresent) {
                continue;
            }

            Macro methodAnno = declaredMethod.getAnnotation(Macro.class);

            ObjectMapper jsonMapper = new ObjectMapper();
            ObjectNode jsonNode = jsonMapper.createObjectNode();

            // Only the name goes into the node; describe is not copied, and an unset name stays
            // empty.
            jsonNode.put("name", methodAnno.name());
            jsonNode.put("class", className);
            jsonNode.put("function", declaredMethod.getName());

            objectNodeList.add(jsonNode);
        }
    }
}
