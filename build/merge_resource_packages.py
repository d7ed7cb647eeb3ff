#!/usr/bin/env python3
"""Build step: the resource packages 0x64 (res-0x64/) and 0x71 (res-0x71/) beside the app's 0x7f.

The code uses resources of three packages by number. Debian's aapt writes every package as 0x7f, so
each added package gets its own aapt run and this step sets its id and rewrites its references.

  merge_resource_packages.py --ids DIR
      Before the app's aapt run: writes DIR/ids-0x64.ap_ and DIR/ids-0x71.ap_ (the packages' pinned
      ids alone) and prints the aapt options (-I ...) that let the app's layouts name those ids.
  merge_resource_packages.py APP.ap_ OUT.ap_
      After it: builds both packages against the app, then writes OUT.ap_, one resources apk whose
      resources.arsc holds the packages 0x7f, 0x64 and 0x71 (references made static, files of the
      added packages under res/_64/ and res/_71/).
Standard library only.
"""
import os
import re
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGES = [(0x64, 'ctrip.android.tour.res64'), (0x71, 'ctrip.android.tour.res71')]
APP_ALIAS = 0x7e  # the app's id while the added packages are compiled against it (theirs is 0x7f then)


def u16(b, o):
    return struct.unpack_from('<H', b, o)[0]


def u32(b, o):
    return struct.unpack_from('<I', b, o)[0]


def chunks(b, start, end):
    while start < end:
        typ, hs, size = struct.unpack_from('<HHI', b, start)
        yield start, typ, hs, size
        start += size


def read_pool(b, o):
    """A string pool as (strings, styles); a style is its list of spans (name, first, last)."""
    _, hs, _, n, ns, flags, ss, sts = struct.unpack_from('<HHIIIIII', b, o)
    strings, styles = [], []
    for i in range(n):
        p = o + ss + u32(b, o + hs + 4 * i)
        if flags & 0x100:  # UTF-8: UTF-16 length, then byte length, each 1 or 2 bytes
            p += 2 if b[p] & 0x80 else 1
            length, p = (((b[p] & 0x7f) << 8) | b[p + 1], p + 2) if b[p] & 0x80 else (b[p], p + 1)
            strings.append(b[p:p + length].decode('utf-8', 'surrogatepass'))
        else:
            length = u16(b, p)
            if length & 0x8000:
                length, p = ((length & 0x7fff) << 16) | u16(b, p + 2), p + 2
            strings.append(b[p + 2:p + 2 + 2 * length].decode('utf-16-le', 'surrogatepass'))
    for i in range(ns):
        p, spans = o + sts + u32(b, o + hs + 4 * (n + i)), []
        while u32(b, p) != 0xFFFFFFFF:
            spans.append(struct.unpack_from('<III', b, p))
            p += 12
        styles.append(spans)
    return strings, styles


def write_pool(strings, styles):
    """A UTF-8 string pool, unsorted."""
    data, offsets = bytearray(), []
    for s in strings:
        offsets.append(len(data))
        e = s.encode('utf-8', 'surrogatepass')
        for n in (len(s.encode('utf-16-le', 'surrogatepass')) // 2, len(e)):
            data += bytes([0x80 | n >> 8, n & 0xff]) if n > 0x7f else bytes([n])
        data += e + b'\0'
    data += b'\0' * (-len(data) % 4)
    sdata, soffsets = bytearray(), []
    for spans in styles:
        soffsets.append(len(sdata))
        sdata += b''.join(struct.pack('<III', *span) for span in spans) + struct.pack('<I', 0xFFFFFFFF)
    if styles:
        sdata += struct.pack('<II', 0xFFFFFFFF, 0xFFFFFFFF)
    start = 28 + 4 * (len(strings) + len(styles))
    head = struct.pack('<HHIIIIII', 1, 28, start + len(data) + len(sdata), len(strings), len(styles),
                       0x100, start, start + len(data) if styles else 0)
    return head + struct.pack('<%dI' % len(offsets + soffsets), *(offsets + soffsets)) + data + sdata


def map_id(v, pmap):
    return (pmap[v >> 24] << 24) | (v & 0xffffff) if v >> 24 in pmap else v


def fix_value(c, p, pmap, str_off):
    """Rewrites one Res_value: references of moved packages, dynamic references made static, and
    value strings shifted into the merged pool (str_off None: a compiled XML's own pool)."""
    typ, data = c[p + 3], u32(c, p + 4)
    if typ in (1, 2, 7, 8):  # reference, attribute, dynamic reference, dynamic attribute
        c[p + 3] = {7: 1, 8: 2}.get(typ, typ)
        struct.pack_into('<I', c, p + 4, map_id(data, pmap))
    elif typ == 3 and str_off:
        struct.pack_into('<I', c, p + 4, data + str_off)


def fix_type(c, hs, pmap, str_off):
    count, start = u32(c, 12), u32(c, 16)
    for i in range(count):
        off = u32(c, hs + 4 * i)
        if off == 0xFFFFFFFF:
            continue
        p = start + off
        size, flags = struct.unpack_from('<HH', c, p)
        if flags & 1:  # a map entry: parent, then (attribute, value) pairs
            struct.pack_into('<I', c, p + 8, map_id(u32(c, p + 8), pmap))
            for k in range(u32(c, p + 12)):
                q = p + size + 12 * k
                struct.pack_into('<I', c, q, map_id(u32(c, q), pmap))
                fix_value(c, q + 4, pmap, str_off)
        else:
            fix_value(c, p + size, pmap, str_off)


def fix_package(pkg, pmap, str_off=0, pid=None, library=b''):
    """A package chunk with its id set, references rewritten and the given library chunk."""
    hs = u16(pkg, 2)
    head, body, pools = bytearray(pkg[:hs]), bytearray(), 0
    if pid is not None:
        struct.pack_into('<I', head, 8, pid)
    for o, typ, chs, size in chunks(pkg, hs, len(pkg)):
        c = bytearray(pkg[o:o + size])
        if typ == 0x0203:  # aapt's library chunk: its dynamic references become static ones
            continue
        if typ == 0x0001:  # type strings, then key strings: their offsets in the header
            struct.pack_into('<I', head, 268 + 8 * pools, hs + len(body))
            pools += 1
        if typ == 0x0201:
            fix_type(c, chs, pmap, str_off)
        body += c
        if typ == 0x0001 and pools == 2:
            body += library
    struct.pack_into('<I', head, 4, hs + len(body))
    return bytes(head + body)


def fix_xml(b, pmap):
    """A compiled XML file with its resource map, attribute and text values rewritten."""
    if b[:4] != b'\x03\x00\x08\x00':  # raw XML (res/raw) stays as it is
        return b
    c = bytearray(b)
    for o, typ, chs, size in chunks(c, u16(c, 2), len(c)):
        if typ == 0x0180:
            for q in range(o + chs, o + size, 4):
                struct.pack_into('<I', c, q, map_id(u32(c, q), pmap))
        elif typ == 0x0102:
            e = o + chs
            start, asize, count = struct.unpack_from('<HHH', c, e + 8)
            for k in range(count):
                fix_value(c, e + start + asize * k + 12, pmap, None)
        elif typ == 0x0104:
            fix_value(c, o + chs + 4, pmap, None)
    return bytes(c)


def read_table(b):
    pool, packages = None, []
    for o, typ, _, size in chunks(b, u16(b, 2), len(b)):
        if typ == 0x0001:
            pool = read_pool(b, o)
        elif typ == 0x0200:
            packages.append(b[o:o + size])
    return pool, packages


def write_table(pool, packages):
    body = write_pool(*pool) + b''.join(packages)
    return struct.pack('<HHII', 2, 12, 12 + len(body), len(packages)) + body


def read_apk(path):
    with zipfile.ZipFile(path) as z:
        return {i.filename: (z.read(i), i.compress_type) for i in z.infolist()}


def write_apk(path, files):
    """resources.arsc first and stored, as the runtime maps it."""
    with zipfile.ZipFile(path, 'w') as z:
        for name in sorted(files, key=lambda n: n != 'resources.arsc'):
            data, method = files[name]
            z.writestr(zipfile.ZipInfo(name), data, zipfile.ZIP_STORED if name == 'resources.arsc' else method)


def patch_apk(files, pmap, pid=None):
    """The apk's one package moved to pid and its references rewritten, in the table and its XML."""
    pool, (pkg,) = read_table(files['resources.arsc'][0])
    out = {n: (fix_xml(d, pmap) if n.endswith('.xml') else d, m) for n, (d, m) in files.items()}
    out['resources.arsc'] = (write_table(pool, [fix_package(pkg, pmap, pid=pid)]), zipfile.ZIP_STORED)
    return out


def aapt(work, pid, name, res, includes):
    os.makedirs(work, exist_ok=True)
    manifest = os.path.join(work, 'AndroidManifest.xml')
    with open(manifest, 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' % name)
    out = os.path.join(work, 'aapt.ap_')
    cmd = ['aapt', 'package', '-f', '-M', manifest, '-S', res, '-I', FRAMEWORK]
    subprocess.run(cmd + [a for i in includes for a in ('-I', i)] + ['-F', out], check=True, stdout=sys.stderr)
    return read_apk(out)


def build_ids(out_dir):
    """Each added package's ids alone (values/ids.xml and the id pins), for the app's aapt run."""
    options = []
    for pid, name in PACKAGES:
        work = os.path.join(out_dir, 'ids-0x%x' % pid)
        values = os.path.join(work, 'res', 'values')
        os.makedirs(values, exist_ok=True)
        src = os.path.join(ROOT, 'res-0x%x' % pid, 'values')
        with open(os.path.join(src, 'ids.xml')) as f, open(os.path.join(values, 'ids.xml'), 'w') as g:
            g.write(f.read())
        with open(os.path.join(src, 'public.xml')) as f, open(os.path.join(values, 'public.xml'), 'w') as g:
            g.write('<resources>\n%s</resources>\n' % ''.join(re.findall(r'.*<public type="id".*\n', f.read())))
        path = os.path.join(out_dir, 'ids-0x%x.ap_' % pid)
        write_apk(path, patch_apk(aapt(work, pid, name, os.path.join(work, 'res'), []), {0x7f: pid}, pid))
        options += ['-I', path]
    print(' '.join(options))


def merge(app_path, out_path):
    work = os.path.join(os.path.dirname(os.path.abspath(out_path)), 'packages')
    app = read_apk(app_path)
    alias = os.path.join(work, 'app-alias.ap_')
    os.makedirs(work, exist_ok=True)
    write_apk(alias, {'resources.arsc': patch_apk(app, {0x7f: APP_ALIAS}, APP_ALIAS)['resources.arsc']})
    built, includes = [], [alias]
    for pid, name in PACKAGES:
        files = patch_apk(aapt(os.path.join(work, '0x%x' % pid), pid, name, os.path.join(ROOT, 'res-0x%x' % pid),
                               includes), {0x7f: pid, APP_ALIAS: 0x7f}, pid)
        includes.append(os.path.join(work, '0x%x.ap_' % pid))
        write_apk(includes[-1], files)
        built.append((pid, files))

    # Every package names the added ones, so the runtime maps their ids (style parents, ...) to
    # themselves rather than failing a lookup.
    library = struct.pack('<HHII', 0x0203, 12, 12 + 260 * len(PACKAGES), len(PACKAGES)) + b''.join(
        struct.pack('<I', pid) + name.encode('utf-16-le').ljust(256, b'\0') for pid, name in PACKAGES)
    app_pool, app_packages = read_table(app['resources.arsc'][0])
    strings, styles = list(app_pool[0]), list(app_pool[1])
    packages = [fix_package(p, {}, library=library) for p in app_packages]
    out = {n: (fix_xml(d, {}) if n.endswith('.xml') else d, m) for n, (d, m) in app.items()}
    for pid, files in built:
        (pstrings, pstyles), (pkg,) = read_table(files.pop('resources.arsc')[0])
        files.pop('AndroidManifest.xml', None)
        moved = {n: 'res/_%x/%s' % (pid, n[4:]) for n in files}
        offset = len(strings)
        if pstyles:
            styles += [[]] * (offset - len(styles)) + [[(s + offset, a, z) for s, a, z in sp] for sp in pstyles]
        strings += [moved.get(s, s) for s in pstrings]
        packages.append(fix_package(pkg, {}, offset, library=library))
        out.update({moved[n]: v for n, v in files.items()})
    out['resources.arsc'] = (write_table((strings, styles), packages), zipfile.ZIP_STORED)
    write_apk(out_path, out)


if __name__ == '__main__':
    if sys.argv[1:2] == ['--ids'] and len(sys.argv) == 3:
        build_ids(sys.argv[2])
    elif len(sys.argv) == 3:
        merge(sys.argv[1], sys.argv[2])
    else:
        sys.exit(__doc__)
