// Build step: unpacks each AAR that Maven copied (args[0]) into a folder of its own under args[1].
import java.nio.file.*;
import java.util.zip.*;

public class UnpackAars {
    public static void main(String[] a) throws Exception {
        for (Path aar : Files.newDirectoryStream(Path.of(a[0]), "*.aar")) {
            Path dest = Path.of(a[1]).resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            try (var z = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    Path p = dest.resolve(e.getName()).normalize();
                    if (e.isDirectory()) continue;
                    Files.createDirectories(p.getParent());
                    Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
