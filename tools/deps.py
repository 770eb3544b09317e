#!/usr/bin/env python3
"""Writes the flat list of Android library dependencies into pom.xml.

Maven can't resolve most Android libraries transitively: their POMs ask for AARs as jars. This
walks the POMs the way Gradle would (highest requested version wins, each module under the type
its packaging gives) from the roots in tools/deps.txt, and writes every module found, with its
transitive edges cut, between the markers in pom.xml (Robolectric, declared above them, keeps its own
graph with Maven). Run it after changing tools/deps.txt.
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
LOCAL = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
# Compose Multiplatform names whose Android classes are the androidx modules already in the graph
SKIP = re.compile(r"^org\.jetbrains\.(compose|androidx)\.")


def fetch(path):
    local = os.path.join(LOCAL, path)
    if os.path.exists(local):
        with open(local, "rb") as f:
            return f.read()
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        return None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, "wb") as f:
        f.write(data)
    return data


def exists(path):
    if os.path.exists(os.path.join(LOCAL, path)):
        return True
    try:
        urllib.request.urlopen(urllib.request.Request(f"{REPO}/{path}", method="HEAD"), timeout=60)
        return True
    except Exception:
        return False


def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in parts]


def pom(g, a, v):
    data = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if data is None:
        return None, []
    root = ET.fromstring(data)
    props = {"project.version": v, "project.groupId": g}
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = p.text or ""
    packaging = root.findtext(f"{NS}packaging") or "jar"
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        scope = d.findtext(f"{NS}scope") or "compile"
        if scope not in ("compile", "runtime") or (d.findtext(f"{NS}optional") or "") == "true":
            continue
        ver = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), ""), d.findtext(f"{NS}version") or "")
        ver = ver.strip("[]()").split(",")[0]
        deps.append((d.findtext(f"{NS}groupId"), d.findtext(f"{NS}artifactId"), ver, scope))
    return packaging, deps


def walk(roots):
    """Highest requested version wins; only the chosen versions' own edges count (repeated to a fixpoint)."""
    poms = {}

    def deps_of(g, a, v):
        if (g, a, v) not in poms:
            poms[(g, a, v)] = pom(g, a, v)
        return poms[(g, a, v)]

    chosen = None
    while True:
        best = {}
        queue = list(roots)
        while queue:
            g, a, v = queue.pop()
            if not v or SKIP.match(g):
                continue
            if chosen is not None and (g, a) in chosen and vkey(chosen[(g, a)]) > vkey(v):
                v = chosen[(g, a)]
            if (g, a) in best and vkey(best[(g, a)]) >= vkey(v):
                continue
            packaging, deps = deps_of(g, a, v)
            if packaging is None:
                continue
            best[(g, a)] = v
            queue.extend((dg, da, dv) for dg, da, dv, _ in deps)
        if best == chosen:
            break
        chosen = best
    result = []
    for (g, a), v in sorted(best.items()):
        packaging, _ = pom(g, a, v)
        base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
        if packaging == "aar" and exists(base + ".aar"):
            result.append((g, a, v, "aar"))
        elif packaging != "pom" and exists(base + ".jar"):
            result.append((g, a, v, "jar"))
    return result


def block(entries, scope, skip):
    out = []
    for g, a, v, t in entries:
        if (g, a) in skip:
            continue
        line = f"        <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        if t != "jar":
            line += f"<type>{t}</type>"
        if scope:
            line += f"<scope>{scope}</scope>"
        line += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        out.append(line + "</dependency>")
    return out


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    main_roots, test_roots, section = [], [], None
    for line in open(os.path.join(here, "deps.txt")):
        line = line.split("#")[0].strip()
        if line in ("[main]", "[test]"):
            section = line
        elif line:
            g, a, v = line.split(":")
            (main_roots if section == "[main]" else test_roots).append((g, a, v))
    main_set = walk(main_roots)
    test_set = walk(main_roots + test_roots)
    main_keys = {(g, a) for g, a, *_ in main_set}
    lines = block(main_set, None, set()) + block(test_set, "test", main_keys)
    pom_path = os.path.join(here, "..", "pom.xml")
    text = open(pom_path).read()
    start, end = "<!-- android libraries: tools/deps.py -->", "<!-- end of android libraries -->"
    i, j = text.index(start) + len(start), text.index(end)
    open(pom_path, "w").write(text[:i] + "\n" + "\n".join(lines) + "\n        " + text[j:])


if __name__ == "__main__":
    main()
