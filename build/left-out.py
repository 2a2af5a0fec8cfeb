#!/usr/bin/env python3
"""Recomputes build/left-out.txt: starting from every source file (src/main/java and stubs/java),
drops each file that fails to compile (Kotlin first, then Java) until what is left compiles, and
writes the dropped ones. Run after `mvn -B test` (it reads target/classpath.txt, the R classes in
target/generated-sources/r and the Kotlin compiler's class path from build/android-libs)."""
import os, re, shutil, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
cp = open('target/classpath.txt').read().strip()
kotlinc_cp = open('build/android-libs/target/kotlinc.classpath').read().strip()
roots = [r for r in ('src/main/java', 'stubs/java') if os.path.isdir(r)]
every = set()
for root in roots:
    for d, _, names in os.walk(root):
        every.update(os.path.relpath(os.path.join(d, n), root) for n in names if n.endswith(('.java', '.kt')))
work = tempfile.mkdtemp()
src = os.path.join(work, 'src')

def lay_out(files):
    shutil.rmtree(src, ignore_errors=True)
    for root in roots:
        for f in files:
            if os.path.exists(os.path.join(root, f)):
                os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
                shutil.copy(os.path.join(root, f), os.path.join(src, f))

def failing(result):
    out = set()
    for line in (result.stdout + result.stderr).splitlines():
        m = re.match(r'^(?:e: file://)?(/[^ :]*\.(?:java|kt)):\d+', line)
        if m and m.group(1).startswith(src + '/'):
            out.add(m.group(1)[len(src) + 1:])
    if result.returncode != 0 and not out:
        sys.exit((result.stdout + result.stderr)[-3000:])
    return out

keep = set(every)
while True:
    while any(f.endswith('.kt') for f in keep):
        lay_out(keep)
        shutil.rmtree(work + '/kotlin', ignore_errors=True)
        bad = failing(subprocess.run(['java', '-cp', kotlinc_cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                                      '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-classpath', cp,
                                      '-d', work + '/kotlin', src, 'target/generated-sources/r'],
                                     capture_output=True, text=True))
        if not bad:
            break
        keep -= bad
    lay_out(keep)
    shutil.rmtree(work + '/java', ignore_errors=True)
    if not any(f.endswith('.kt') for f in keep):
        shutil.rmtree(work + '/kotlin', ignore_errors=True)
    java = [os.path.join(src, f) for f in keep if f.endswith('.java')]
    java += [os.path.join(d, n) for d, _, ns in os.walk('target/generated-sources/r') for n in ns]
    open(work + '/files', 'w').write('\n'.join(java))
    bad = failing(subprocess.run(['javac', '-J-Xss8m', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                                  '-encoding', 'UTF-8', '--release', '17', '-cp', cp + ':' + work + '/kotlin',
                                  '-d', work + '/java', '@' + work + '/files'], capture_output=True, text=True))
    if not bad:
        break
    keep -= bad
shutil.rmtree(work)
header = [l for l in open('build/left-out.txt') if l.startswith('#')]
open('build/left-out.txt', 'w').write(''.join(header) + ''.join(f + '\n' for f in sorted(every - keep)))
print(f'{len(keep)} files in the strict build, {len(every - keep)} left out')
