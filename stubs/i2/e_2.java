// Stand-in for the transport runtime's shrunk SchedulerConfig: per priority a config value (a_2:
// delay between tries, longest allowed delay, flags), built through a_2.a(); b_2 are the flags.
package i2;

public abstract class e_2 {
    public abstract static class a_2 {
        public static a_3 a() {
            return new c.b_2();
        }

        public abstract static class a_3 {
            public abstract a_3 b(long delta);

            public abstract a_3 c(long maxAllowedDelay);

            public abstract a_2 a();
        }
    }

    public enum b_2 {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }
}
