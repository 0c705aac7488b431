/*
 * Deletes a file tree from the bottom up during Files.walkFileTree: each file as it is visited,
 * and each directory after its contents. A failed delete throws IOException, which stops the walk.
 */
package app.ui;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeleteFileVisitor extends SimpleFileVisitor<Path> {
    @Override
    public final FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        Files.delete(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        Files.delete(file);
        return FileVisitResult.CONTINUE;
    }
}
