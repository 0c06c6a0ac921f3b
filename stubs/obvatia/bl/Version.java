// Stand-in for the maker's client library (not the real one): the versions of web module and server.
package obvatia.bl;

import obvatia.exceptions.InvalidVersionException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class Version {

    private static final Version INSTANCE = new Version();

    private String absWebVersion;
    private String absWebVersionFull;
    private String serverVersion;

    public static Version getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the module's version from the war's manifest and the server's through its manager. A
     * manifest without a version is noted in the error log.
     */
    public void fillVersionForWebModule(WebClientProxyAppServer serverVersionCheckMgr, File errorLog, String realPath,
            VersionEnum module, Manifest manifest) throws ServerArchipelException, IOException {
        Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
        absWebVersion = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
        absWebVersionFull = absWebVersion == null ? null : absWebVersion + " (" + attributes.getValue("Implementation-Build") + ")";
        serverVersion = serverVersionCheckMgr.getServerVersion();
        if (absWebVersion == null) {
            Files.writeString(errorLog.toPath(), "No version of " + module + " found in the manifest at " + realPath + System.lineSeparator(),
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    public String getAbsWebVersion() {
        return absWebVersion;
    }

    public String getAbsWebVersionFull() {
        return absWebVersionFull;
    }

    /**
     * Throws when the first length characters of the two versions differ.
     */
    public void checkVersion(int length, boolean noRevision) throws InvalidVersionException {
        if (noRevision) {
            return;
        }
        if (absWebVersion == null || serverVersion == null || !prefix(absWebVersion, length).equals(prefix(serverVersion, length))) {
            throw new InvalidVersionException("Invalid version found!\nWeb module: " + absWebVersion + "\nApplication server: " + serverVersion);
        }
    }

    private static String prefix(String version, int length) {
        return version.substring(0, Math.min(length, version.length()));
    }
}
