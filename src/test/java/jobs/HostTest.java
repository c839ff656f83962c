package jobs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import host.Host;

/** Drives the host of stubs/ with the plugin of target/classes in a fresh server folder. */
public abstract class HostTest {

    /** A shop of three items: two with rewards, one without. */
    protected static final String ITEMS = "Sword: {price: 3, desc: Sharp}\nApple: {price: 0, desc: Red}\nRock: {price: 0, desc: Grey}\n";
    protected static final String REWARDS = "Sword: {i: ['276,16:3,1']}\nApple: {i: ['260']}\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int read;
    protected Host host;

    protected void start(boolean vault) throws Exception {
        host = new Host(new File("target/classes"), folder.getRoot(), vault, new PrintStream(printed, true, "UTF-8"));
    }

    /** Runs console lines, starting the host with Vault first; returns all printed since the last call. */
    protected String run(String... lines) throws Exception {
        if (host == null) {
            start(true);
        }
        for (String line : lines) {
            host.line(line);
        }
        String all = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        String out = all.substring(read);
        read = all.length();
        return out;
    }

    protected File data(String path) {
        return new File(folder.getRoot(), "plugins/VotePoints/" + path);
    }

    /** Writes a file of the data folder, as an admin would by hand. */
    protected void write(String path, String text) throws IOException {
        data(path).getParentFile().mkdirs();
        Files.write(data(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected void writeShop() throws IOException {
        write("shop/shopItemConfig.yml", ITEMS);
        write("shop/shopConfig.yml", REWARDS);
    }

    @After
    public void stop() throws Exception {
        if (host != null) {
            host.line("stop");
        }
    }
}
