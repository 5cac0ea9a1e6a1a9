// Jetify.java <in.aar> <out.aar>: rewrites a library built against the old support library (classes.jar
// bytecode, res/ XML, manifest) from android.support.* to androidx.* with Jetifier's default config, as a
// Gradle build's Jetifier does. tools/android-prepare.sh runs it as a single source file, with the class
// path that pom.xml resolves for jetifier-processor.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // A missing argument only fails later, at args[0] or args[1], with an
        // ArrayIndexOutOfBoundsException once the processor is built; KEEP_PREVIOUS keeps each
        // rewritten entry's old timestamp.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // The single mapping reads args[0] and writes args[1]; the true flag writes the output
        // even when nothing in the archive needed rewriting.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
