"""Copies src/main/java into the build's source folder, less the files that kept-out.txt lists (hard links where it can),
and empties the classes folder so that no class of a file now kept out is left there."""
import os, shutil, sys

root, out = sys.argv[1], sys.argv[2]
kept_out = set()
with open(os.path.join(root, 'kept-out.txt')) as f:
    for line in f:
        line = line.strip()
        if line and not line.startswith('#'):
            kept_out.add(line)
shutil.rmtree(out, ignore_errors=True)
shutil.rmtree(os.path.join(os.path.dirname(out), 'classes'), ignore_errors=True)
src = os.path.join(root, 'src', 'main', 'java')
for dirpath, _, names in os.walk(src):
    for name in names:
        path = os.path.join(dirpath, name)
        rel = os.path.relpath(path, root)
        if rel in kept_out or not name.endswith(('.kt', '.java')):
            continue
        target = os.path.join(out, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(target), exist_ok=True)
        try:
            os.link(path, target)
        except OSError:
            shutil.copy(path, target)
