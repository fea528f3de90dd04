// Runs in `initialize` (gmavenplus). Maven resolves each AAR but never puts one on a class path:
// unzip every resolved AAR, make its res readable for Debian's aapt v1, jetify the ones built on the old
// support library, then swap the artifact's file for its classes.jar so that kotlinc, javac and surefire
// see it. apklib artifacts (PullToRefresh) are unzipped and their sources and res are built with the app.
// Writes into the build dir: aar-list.txt, aar-res.txt (res dirs for aapt), aar-packages.txt (R packages),
// classpath.txt (compile class path, for buildtools/compile-all.sh), generated-sources/apklib.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.DefaultArtifact
import java.util.zip.ZipFile

def build = new File(project.build.directory)
build.mkdirs()

def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.extension = 'jar'
handler.language = 'java'

def unzip = { File zip, File dir ->
    def zf = new ZipFile(zip)
    try {
        zf.entries().each { e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> zf.getInputStream(e).with { is -> os << is } }
        }
    } finally { zf.close() }
}

// aapt v1 cannot read three aapt2-only constructs found in library res.
def sanitize = { File dir ->
    def res = new File(dir, 'res')
    if (!res.isDirectory()) return
    res.eachDirRecurse { d ->
        boolean values = d.name.startsWith('values')
        d.eachFileMatch(~/.*\.xml/) { f ->
            def text = f.getText('UTF-8')
            def t = text
            if (values) {
                t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[A-Za-z]+)"/, '<attr name="$1"')
                t = t.replaceAll(/<attr\s+name="(android:[A-Za-z]+)"\s+format="[^"]*"/, '<attr name="$1"')
            } else {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != text) f.setText(t, 'UTF-8')
        }
    }
}

def usesSupportLibrary = { File aar ->
    def zf = new ZipFile(aar)
    try {
        def found = false
        zf.entries().each { e ->
            if (found) return
            if (e.name == 'classes.jar') {
                def tmp = File.createTempFile('classes', '.jar')
                tmp.withOutputStream { os -> zf.getInputStream(e).with { is -> os << is } }
                def cz = new ZipFile(tmp)
                try {
                    cz.entries().each { c ->
                        if (!found && c.name.endsWith('.class')) {
                            def bytes = cz.getInputStream(c).bytes
                            if (new String(bytes, 'ISO-8859-1').contains('android/support/')) found = true
                        }
                    }
                } finally { cz.close(); tmp.delete() }
            } else if (e.name.startsWith('res/layout') && e.name.endsWith('.xml')) {
                if (new String(zf.getInputStream(e).bytes, 'ISO-8859-1').contains('android.support.')) found = true
            }
        }
        return found
    } finally { zf.close() }
}

def jetify = { File input, File output ->
    def processorClass = Class.forName('com.android.tools.build.jetifier.processor.Processor')
    def configParser = Class.forName('com.android.tools.build.jetifier.core.config.ConfigParser')
    def fileMapping = Class.forName('com.android.tools.build.jetifier.processor.FileMapping')
    def config = configParser.getField('INSTANCE').get(null).loadDefaultConfig()
    def companion = processorClass.getField('Companion').get(null)
    def processor = companion.createProcessor3(config, false, false, true, false, false, (String) null)
    output.parentFile.mkdirs()
    processor.transform2([fileMapping.newInstance(input, output)] as Set, true, false)
}

def aarList = []
def resDirs = []
def packages = new LinkedHashSet()
def extra = []
def apklibSrc = new File(build, 'generated-sources/apklib')

project.artifacts.findAll { it.type == 'aar' || it.type == 'apklib' }.each { a ->
    def base = a.type == 'apklib' ? 'apklib/' : (a.scope == 'test' ? 'aar-test/' : 'aar/')
    def dir = new File(build, base + "${a.groupId}.${a.artifactId}")
    def stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.isFile()) {
        dir.deleteDir()
        dir.mkdirs()
        File source = a.file
        boolean google = a.groupId.startsWith('androidx.') || a.groupId.startsWith('com.google.android.material')
        if (a.type == 'aar' && !google && usesSupportLibrary(a.file)) {
            def jetified = new File(build, "jetified/${a.groupId}.${a.artifactId}-${a.version}.aar")
            jetify(a.file, jetified)
            source = jetified
            new File(dir, '.jetified').text = 'yes'
        }
        unzip(source, dir)
        sanitize(dir)
        stamp.text = a.version
    }
    aarList << "${a.groupId}:${a.artifactId}:${a.version}:${a.type}:${a.scope}" + (new File(dir, '.jetified').isFile() ? ' (jetified)' : '')
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = manifest.isFile() ? (manifest.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
    def res = new File(dir, 'res')
    def rtxt = new File(dir, 'R.txt')
    if (a.scope != 'test' && res.isDirectory()) {
        if (res.list()?.length) {
            resDirs << res.absolutePath
            // an AAR whose R.txt is empty has no resources of its own to hand out
            if (pkg && (a.type == 'apklib' || !rtxt.isFile() || rtxt.length() > 0)) packages << pkg
        }
    }
    if (a.type == 'apklib') {
        def src = new File(dir, 'src')
        if (src.isDirectory()) {
            apklibSrc.mkdirs()
            src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                def out = new File(apklibSrc, src.toPath().relativize(f.toPath()).toString())
                out.parentFile.mkdirs()
                out.bytes = f.bytes
            }
        }
        return
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        a.file = classes
        a.artifactHandler = handler
    }
    def libs = new File(dir, 'libs')
    if (libs.isDirectory()) {
        libs.eachFileMatch(~/.*\.jar/) { j ->
            def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''), a.version, a.scope, 'jar', null, handler)
            x.file = j
            extra << x
        }
    }
}
project.artifacts.addAll(extra)

new File(build, 'aar-list.txt').text = aarList.join('\n') + '\n'
new File(build, 'aar-res.txt').text = resDirs.join('\n') + (resDirs ? '\n' : '')
new File(build, 'aar-packages.txt').text = packages.join('\n') + (packages ? '\n' : '')
def cp = project.artifacts.findAll { it.scope in ['compile', 'provided', 'system'] && it.artifactHandler.addedToClasspath && it.file != null }
        .collect { it.file.absolutePath }
new File(build, 'classpath.txt').text = cp.join(File.pathSeparator) + '\n'
log.info("aar-classpath: ${aarList.size()} AAR/apklib handled, ${resDirs.size()} res dirs, ${packages.size()} R packages")
