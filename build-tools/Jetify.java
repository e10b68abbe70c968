// Points the support-library classes that dagger-android-support 2.22.1, material-dialogs 0.9.6.0 and zxing-android-embedded 3.6.0 were built against at their
// androidx successors, as Gradle's jetifier does for an Android build: rewrites the constant pools
// of the .class files under the given directory, in place. JDK single-file program.
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class Jetify {
    /**
     * Entries are applied in order with String.replace, so a prefix matches anywhere in a
     * constant, including descriptors like "Landroid/support/v4/util/ArrayMap;". The
     * ActivityCompat entry must come before the general "android/support/v4/app/" prefix;
     * otherwise that class would be sent to androidx/fragment/app instead of androidx/core/app.
     */
    static final String[][] MAP = {
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/AppCompatEditText", "androidx/appcompat/widget/AppCompatEditText"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"}};

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Path.of(args[0]))) {
            // The stream is turned into an Iterable so the loop body can throw IOException, which
            // a forEach lambda could not.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] out = rewrite(Files.readAllBytes(p));
                // A null result means no constant changed, so that file is left as it is.
                if (out != null) Files.write(p, out);
            }
        }
    }

    /** The class file with its UTF-8 constants mapped, or null when nothing changed. */
    static byte[] rewrite(byte[] in) throws IOException {
        DataInputStream r = new DataInputStream(new ByteArrayInputStream(in));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(bytes);
        // Copies the magic number (4 bytes) and the minor and major version (2 bytes each)
        // unchanged.
        w.writeInt(r.readInt()); w.writeShort(r.readUnsignedShort()); w.writeShort(r.readUnsignedShort());
        // constant_pool_count is one more than the number of slots, and pool indices start at 1,
        // so the loop runs from 1 to count - 1.
        int count = r.readUnsignedShort();
        w.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = r.readUnsignedByte();
            w.writeByte(tag);
            if (tag == 1) {
                // readUTF and writeUTF use modified UTF-8 with a 2-byte length, the same layout as
                // a CONSTANT_Utf8 entry, so an entry round-trips with only its text changed.
                String s = r.readUTF(), t = s;
                for (String[] m : MAP) t = t.replace(m[0], m[1]);
                changed |= !t.equals(s);
                w.writeUTF(t);
            } else {
                // Payload sizes of the other constant kinds in the class-file format: Long and
                // Double 8; Integer, Float, the member refs, NameAndType and the dynamic kinds 4;
                // MethodHandle 3; Class, String, MethodType, Module and Package 2. An unknown tag
                // stops the whole run, because main does not catch it.
                int size = switch (tag) {
                    case 5, 6 -> 8; case 3, 4, 9, 10, 11, 12, 17, 18 -> 4; case 15 -> 3;
                    case 7, 8, 16, 19, 20 -> 2; default -> throw new IOException("constant tag " + tag);
                };
                w.write(r.readNBytes(size));
                // A Long or Double takes two pool slots, so with a long at index 3 the next entry
                // read is index 5.
                if (tag == 5 || tag == 6) i++;
            }
        }
        // The number of entries is unchanged, so every index later in the file still points at the
        // same constant. This lets access flags, fields, methods and attributes be copied byte for
        // byte.
        if (!changed) return null;
        w.write(r.readAllBytes());
        return bytes.toByteArray();
    }
}
