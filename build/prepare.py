#!/usr/bin/env python3
"""Does for the Maven build what Android's own build would: Maven resolves AARs but never puts one on a class path,
and has no resource step. This script
  1. resolves the libraries in build/android-deps/pom.xml, takes each AAR's classes.jar out beside it in the local
     repository (as the jar that POMs naming the AAR as a jar ask for), and writes the flat list as the POM
     com.obmenex.bbg:android-deps:1 that pom.xml depends on;
  2. links src/main/res with every AAR's res/ through Debian's aapt (v1), against the framework table of
     org.robolectric:android-all:14 (aapt v1 reads it; Debian's framework-res.apk lacks the API 31 entries that core
     and Material name), writing R.java for the app and each library package and the resource package;
  3. writes com/android/tools/test_config.properties, through which Robolectric loads that package.
Run from anywhere: python3 build/prepare.py"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RESOLVER = os.path.join(ROOT, 'build', 'android-deps', 'pom.xml')
TARGET = os.environ.get('PREPARE_TARGET', os.path.join(ROOT, 'target'))
M2 = os.environ.get('MAVEN_REPO', os.path.expanduser('~/.m2/repository'))
AGG = os.path.join(M2, 'com', 'obmenex', 'bbg', 'android-deps', '1')
DEP = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'


def mvn(pom, *args):
    return subprocess.run(['mvn', '-B', f'-Dmaven.repo.local={M2}', '-f', pom, *args], capture_output=True, text=True)


def classes_jar(aar, jar):
    """Writes the AAR's classes.jar as jar (once)."""
    if not os.path.isfile(jar):
        with zipfile.ZipFile(aar) as z:
            if 'classes.jar' not in z.namelist():
                return False
            with z.open('classes.jar') as src, open(jar + '.tmp', 'wb') as dst:
                shutil.copyfileobj(src, dst)
        os.replace(jar + '.tmp', jar)
    return True


def fetch_aars(coords):
    """Downloads the AARs behind jars that a POM asks for but that exist only as AARs, and takes their classes out."""
    pom = os.path.join(TARGET, 'aar-fetch.xml')
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
                   '</dependency>' for g, a, v in coords)
    with open(pom, 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aar-fetch</artifactId>'
                f'<version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = mvn(pom, f'{DEP}:resolve', '-DincludeScope=test')
    if r.returncode:
        sys.exit(r.stdout[-4000:])
    for g, a, v in coords:
        base = os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}')
        if not classes_jar(base + '.aar', base + '.jar'):
            sys.exit(f'{g}:{a}:{v}: no classes.jar')


def resolve():
    """Returns [(group, artifact, classifier, version, scope, jar, aar or None)], one per library."""
    listing = os.path.join(TARGET, 'android-deps.txt')
    for _ in range(10):
        r = mvn(RESOLVER, f'{DEP}:list', '-DincludeScope=test', '-DoutputAbsoluteArtifactFilename=true',
                f'-DoutputFile={listing}')
        if r.returncode == 0:
            break
        missing = sorted(set(re.findall(r'([\w.\-]+):([\w.\-]+):jar:([\w.\-]+)',
                                        r.stdout.partition('could not be resolved:')[2].partition(' -> ')[0])))
        if not missing:
            sys.exit(r.stdout[-4000:])
        fetch_aars(missing)
    else:
        sys.exit('the libraries did not resolve')
    libs = {}
    for line in open(listing):
        line = line.split(' -- ')[0].strip()
        if ':/' not in line:
            continue
        head, path = line.split(':/', 1)
        parts = head.split(':')
        g, a, typ, v, scope = parts[0], parts[1], parts[2], parts[-2], parts[-1]
        cls = parts[3] if len(parts) == 6 else ''
        path = '/' + path
        aar = path[:-4] + '.aar' if typ == 'jar' and os.path.isfile(path[:-4] + '.aar') else None
        if typ == 'aar':
            aar, path = path, path[:-4] + '.jar'
            if not classes_jar(aar, path):
                continue
        key = (g, a, cls)
        old = libs.get(key)
        if old is None or version_key(v) > version_key(old[3]) or (v == old[3] and aar):
            scope = 'compile' if old and old[4] == 'compile' else scope
            libs[key] = (g, a, cls, v, scope, path, aar or (old[6] if old and old[3] == v else None))
        elif scope == 'compile':
            libs[key] = old[:4] + ('compile',) + old[5:]
    return [l for l in libs.values() if l[1] != 'android-all']


def version_key(v):
    return [int(p) if p.isdigit() else -1 for p in re.split(r'[.\-]', v)]


def write_aggregator(libs, stamp):
    """Writes android-deps (the app's libraries) and android-test-deps (the tests' own, which a POM can't hand on
    in test scope)."""
    for name, test in (('android-deps', False), ('android-test-deps', True)):
        deps = ''.join(f'\n    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       + (f'<classifier>{c}</classifier>' if c else '') + f'<scope>{"compile" if test else s}</scope>'
                       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
                       '</dependency>' for g, a, c, v, s, _, _ in sorted(libs) if (s == 'test') == test)
        folder = os.path.join(os.path.dirname(AGG), '..', name, '1')
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, f'{name}-1.pom'), 'w') as f:
            f.write(f'<project><!-- {stamp} --><modelVersion>4.0.0</modelVersion><groupId>com.obmenex.bbg</groupId>'
                    f'<artifactId>{name}</artifactId><version>1</version><packaging>pom</packaging>'
                    f'<dependencies>{deps}\n  </dependencies></project>\n')
    with open(os.path.join(AGG, 'aars.txt'), 'w') as f:
        f.write(stamp + '\n' + ''.join(l[6] + '\n' for l in sorted(libs) if l[6] and l[4] != 'test'))


def libraries():
    stamp = hashlib.sha1(open(RESOLVER, 'rb').read() + open(__file__, 'rb').read()).hexdigest()
    saved = os.path.join(AGG, 'aars.txt')
    if os.path.isfile(saved):
        lines = open(saved).read().split('\n')
        if lines[0] == stamp and all(map(os.path.isfile, filter(None, lines[1:]))):
            return list(filter(None, lines[1:]))
    write_aggregator(resolve(), stamp)
    return libraries()


# aapt v1 reads none of these aapt2-only forms that current library resources use; rewrite the unpacked copies.
def rewrite(res):
    macros = {}
    for d, _, files in os.walk(res):
        for n in files:
            p = os.path.join(d, n)
            if n.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for d, _, files in os.walk(res):
        for n in files:
            p = os.path.join(d, n)
            if not n.endswith('.xml'):
                continue
            s = t = open(p, encoding='utf-8').read()
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            if os.path.basename(d).startswith('layout'):
                s = s.replace('"@id/', '"@+id/')
            s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, s, flags=re.S)
            if s != t:
                open(p, 'w', encoding='utf-8').write(s)


def styleable(m):
    seen, out = set(), []
    for part in re.split(r'(<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>)', m.group(0), flags=re.S):
        name = re.match(r'<attr\b[^>]*?name="([^"]+)"', part)
        if name:
            if name.group(1) in seen:
                continue
            seen.add(name.group(1))
            if name.group(1).startswith('android:'):
                part = re.sub(r'\s+format="[^"]*"', '', part)
        out.append(part)
    return ''.join(out)


def library_r(gen, app_r, unpacked):
    """aapt writes every symbol into each library's R; keep in each only the symbols of its R.txt (as Android's
    build does), with the values of this link."""
    decls, cls = {}, None
    for m in re.finditer(r'public static final class (\w+) \{|(public static final int(?:\[\])? (\w+)\s*=.*?;)',
                         open(app_r).read(), re.S):
        if m.group(1):
            cls = m.group(1)
        else:
            decls[cls, m.group(3)] = m.group(2)
    for name in os.listdir(unpacked):
        with zipfile.ZipFile(next(a for a in AARS if os.path.basename(a)[:-4] == name)) as z:
            if 'R.txt' not in z.namelist():
                continue
            symbols = [l.split()[1:3] for l in z.read('R.txt').decode().splitlines() if l.strip()]
        package = re.search(r'package="([^"]+)"', open(os.path.join(unpacked, name, 'AndroidManifest.xml')).read()).group(1)
        classes = {}
        for typ, sym in symbols:
            if (typ, sym) in decls:
                classes.setdefault(typ, []).append(decls[typ, sym])
        body = ''.join(f'  public static final class {t} {{\n' + ''.join(f'    {d}\n' for d in ds) + '  }\n'
                       for t, ds in classes.items())
        with open(os.path.join(gen, *package.split('.'), 'R.java'), 'w') as f:
            f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def link(aars):
    global AARS
    AARS = aars
    framework = os.path.join(M2, 'org', 'robolectric', 'android-all', '14-robolectric-10818077',
                             'android-all-14-robolectric-10818077.jar')
    if not os.path.isfile(framework):
        r = subprocess.run(['mvn', '-B', f'-Dmaven.repo.local={M2}', f'{DEP}:get', '-Dtransitive=false',
                            '-Dartifact=org.robolectric:android-all:14-robolectric-10818077'], capture_output=True, text=True)
        if r.returncode:
            sys.exit(r.stdout[-4000:])
    out = os.path.join(TARGET, 'aar-res')
    shutil.rmtree(out, ignore_errors=True)
    args, packages = [], []
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if not any(n.startswith('res/') and not n.endswith('/') for n in names):
                continue
            dest = os.path.join(out, os.path.basename(aar)[:-4])
            z.extractall(dest, [n for n in names if n.startswith('res/') or n == 'AndroidManifest.xml'])
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read()).group(1))
        rewrite(os.path.join(dest, 'res'))
        args += ['-S', os.path.join(dest, 'res')]
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    r = subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
                        '-S', os.path.join(ROOT, 'src', 'main', 'res'), *args, '-I', framework,
                        '--extra-packages', ':'.join(sorted(set(packages))), '-J', gen, '-F', apk],
                       capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stderr[-8000:])
    library_r(gen, os.path.join(gen, 'com', 'obmenex', 'bbg', 'R.java'), out)
    conf = os.path.join(TARGET, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n'
                'android_custom_package=com.obmenex.bbg\n')


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    link(libraries())
