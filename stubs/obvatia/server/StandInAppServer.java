// Stand-in for the maker's application server (not the real one): a small RMI server that computes
// every answer from a plain data file (stubs/appserver.data). Start: StandInAppServer [port] [data file].
package obvatia.server;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ServerArchipelException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StandInAppServer implements AppServer {

    /** How many fields each kind of line has; the last one takes the rest of the line. */
    private static final Map<String, Integer> FIELDS = Map.ofEntries(Map.entry("version", 2), Map.entry("selftest", 2),
            Map.entry("setting", 4), Map.entry("workstation", 4), Map.entry("plant", 4), Map.entry("user", 6),
            Map.entry("buffer", 6), Map.entry("group", 5), Map.entry("product", 5), Map.entry("size", 5),
            Map.entry("customer", 4), Map.entry("pieces", 8));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final List<Object> RUNNING = new ArrayList<>();

    private final Map<String, String> values = new HashMap<>();
    /** What belongs to an owner, keyed by kind and owner ID, such as "group 1" for plant 1's groups. */
    private final Map<String, List<Object>> owned = new HashMap<>();
    private final Map<Long, Plant> plants = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<Long, String[]> buffers = new HashMap<>();
    private final Map<String, Workstation> workstations = new HashMap<>();
    private final Map<Long, Long> groupOfProduct = new HashMap<>();
    /** bufferID, count, minutes since they entered, minutes since they left (-1: still in), product, size, customer */
    private final List<long[]> pieces = new ArrayList<>();
    private final Map<Long, String> logins = new ConcurrentHashMap<>();
    private final AtomicLong lastLogin = new AtomicLong();

    public StandInAppServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            Integer fields = FIELDS.get(line.trim().split("\\s+", 2)[0]);
            if (fields == null) {
                continue;
            }
            String[] f = line.trim().split("\\s+", fields);
            // a numeric first field is the line's ID or its owner's
            long id = f[1].matches("\\d+") ? Long.parseLong(f[1]) : 0;
            switch (f[0]) {
                case "setting" -> values.put("setting " + f[1] + " " + f[2], f[3]);
                case "workstation" -> {
                    workstations.put(f[1], new Workstation(f[1], f[3]));
                    add("workstation", f[2], workstations.get(f[1]));
                }
                case "plant" -> plants.put(id, new Plant(id, f[2], f[3]));
                case "user" -> users.put(f[1], f);
                case "buffer" -> {
                    buffers.put(id, f);
                    add("buffer", f[2], new ProductionProcessBuffer(id, f[5], Boolean.parseBoolean(f[3])));
                }
                case "group", "product", "size" -> {
                    add(f[0], f[2], new DTOCode(id, f[3], f[4]));
                    if (f[0].equals("product")) {
                        groupOfProduct.put(id, Long.parseLong(f[2]));
                    }
                }
                case "customer" -> add("customer", f[2], new DTONumber(id, f[3]));
                case "pieces" -> pieces.add(Arrays.stream(f, 1, f.length).mapToLong(Long::parseLong).toArray());
                default -> values.put(f[0], f[1]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/appserver.data");
        start(port, data);
        System.out.println("Stand-in application server on port " + port + ", data " + data);
    }

    /**
     * Serves the data file at a new registry on port, in this JVM.
     */
    public static synchronized void start(int port, Path data) throws IOException {
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        StandInAppServer server = new StandInAppServer(data);
        Registry registry = LocateRegistry.createRegistry(port);
        registry.rebind(NAME, UnicastRemoteObject.exportObject(server, 0));
        RUNNING.add(registry);
        RUNNING.add(server);
    }

    private void add(String kind, String owner, Object item) {
        owned.computeIfAbsent(kind + " " + owner, k -> new ArrayList<>()).add(item);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> owned(String kind, long owner) {
        return new ArrayList<>((List<T>) (List<?>) owned.getOrDefault(kind + " " + owner, List.of()));
    }

    private String[] user(long login) throws ServerArchipelException {
        String name = logins.get(login);
        if (name == null) {
            throw new ServerArchipelException("Not logged in");
        }
        return users.get(name);
    }

    /** Pieces that were in the buffer minutesAgo. */
    private int count(long bufferID, long minutesAgo) {
        return (int) pieces.stream().filter(p -> p[0] == bufferID && p[2] >= minutesAgo && p[3] < minutesAgo)
                .mapToLong(p -> p[1]).sum();
    }

    private static boolean any(long wanted, long value) {
        return wanted == -1 || wanted == value;
    }

    @Override
    public String getServerVersion() {
        return values.get("version");
    }

    @Override
    public int getServerSelfTestStatus() {
        return Integer.parseInt(values.getOrDefault("selftest", "-1"));
    }

    @Override
    public Workstation getWorkstationByNumber(String number) {
        return workstations.get(number);
    }

    @Override
    public List<Workstation> getReaderViewWorkstations(long plantID) {
        return owned("workstation", plantID);
    }

    @Override
    public long login(String user, String password) throws ServerArchipelException {
        String[] u = users.get(user);
        if (u == null || !u[2].equals(password)) {
            System.out.println("login refused: " + user);
            throw new ServerArchipelException("Wrong user or password");
        }
        long login = lastLogin.incrementAndGet();
        logins.put(login, user);
        System.out.println("login " + login + ": " + user);
        return login;
    }

    @Override
    public void logout(long login) {
        System.out.println("logout " + login + ": " + logins.remove(login));
    }

    @Override
    public boolean isAdmin(long login) throws ServerArchipelException {
        return Boolean.parseBoolean(user(login)[4]);
    }

    @Override
    public Language getLanguage(long login) throws ServerArchipelException {
        return new Language(user(login)[3]);
    }

    @Override
    public List<Plant> getPlants(long login) throws ServerArchipelException {
        List<Plant> result = new ArrayList<>();
        for (String id : user(login)[5].split(",")) {
            result.add(plants.get(Long.parseLong(id)));
        }
        return result;
    }

    @Override
    public Plant getPlantByCode(String code) {
        return plants.values().stream().filter(p -> p.getCode().equals(code)).findFirst().orElse(null);
    }

    @Override
    public List<ProductionProcessBuffer> getProductionProcessBuffers(long plantID) {
        return owned("buffer", plantID);
    }

    @Override
    public int getReaderStatus(long bufferID) {
        return Integer.parseInt(buffers.get(bufferID)[4]);
    }

    @Override
    public int getNumberOfPieces(long bufferID) {
        return count(bufferID, 0);
    }

    /**
     * The count at each of the last 24 hours, oldest first.
     */
    @Override
    public List<BufferSizeTrendGraphValueDTO> getBufferSizeTrend(long bufferID) {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        List<BufferSizeTrendGraphValueDTO> trend = new ArrayList<>();
        for (int hoursAgo = 23; hoursAgo >= 0; hoursAgo--) {
            trend.add(new BufferSizeTrendGraphValueDTO(TIME.format(now.minusHours(hoursAgo)), count(bufferID, hoursAgo * 60L)));
        }
        return trend;
    }

    /**
     * Bars from 0 to the longest time: whole days, or whole hours where the first bar, under an
     * hour, is 60 minutes long.
     */
    @Override
    public List<TimeInBufferGraphDTO> findTimeInBufferGraphValues(long bufferID, FilterOptionsMonitorSelectionDTO filter, boolean days) {
        List<Integer> bars = new ArrayList<>();
        for (long[] p : pieces) {
            if (p[0] == bufferID && p[3] == -1 && any(filter.getProductGroupID(), groupOfProduct.get(p[4]))
                    && any(filter.getProductID(), p[4]) && any(filter.getSizeDefinitionID(), p[5]) && any(filter.getCustomerID(), p[6])) {
                int bar = (int) (p[2] / (days ? 1440 : 60));
                while (bars.size() <= bar) {
                    bars.add(0);
                }
                bars.set(bar, bars.get(bar) + (int) p[1]);
            }
        }
        List<TimeInBufferGraphDTO> result = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            result.add(new TimeInBufferGraphDTO(i == 0 && !days ? 60 : i, bars.get(i)));
        }
        return result;
    }

    @Override
    public List<DTOCode> getProductGroups(long plantID) {
        return owned("group", plantID);
    }

    @Override
    public List<DTOCode> getProducts(long productGroupID) {
        return owned("product", productGroupID);
    }

    @Override
    public List<DTOCode> getSizes(long productID) {
        return owned("size", productID);
    }

    @Override
    public List<DTONumber> getCustomers(long plantID) {
        return owned("customer", plantID);
    }

    @Override
    public String getSettingValue(long plantID, String name) {
        return values.get("setting " + plantID + " " + name);
    }

    /**
     * Modules are licences, and the stand-in grants none.
     */
    @Override
    public boolean hasModule(String plantCode, ABSModules module) {
        return false;
    }
}
