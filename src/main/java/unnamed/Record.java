package unnamed;

/** A record of the project's data (it shadows java.lang.Record, which the files never mean). */
public class Record {
}
