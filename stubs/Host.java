/**
 * Stand-in for the native host program: it does the host's part of registering the plug-in and no
 * more. Run it with java's source launcher, the plug-in jar on the class path and target/ (where
 * the stand-in library libJar.so is built) on java.library.path; args[0] is the host's JSON of
 * directories.
 */
public class Host {

    public static void main(String[] args) {
        System.out.println(com.kq.co.MacroManager.register(args[0]));
    }
}
