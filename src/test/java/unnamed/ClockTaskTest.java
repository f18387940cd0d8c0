/*
 * Tests ClockTask by calling run() by hand. run does nothing until start is called. Each run moves
 * the position by the interval in the chosen time unit, and every Callback's items follow that
 * position. A move is clamped at the end date going forward or at the start date going backward,
 * and reaching that limit stops the clock.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ClockTaskTest {

	@Test
	void runningClockMovesItsItemsOnByTheIntervalInItsUnitUntilTheEnd() {
		ClockTask clock = new ClockTask(33);
		Callback callback = new Callback(null, "c");
		Item3 item = callback.addItem(new Item3("1", "crane"));
		clock.add(callback);
		clock.setStartDate(new Date(0));
		clock.setEndDate(new Date(150_000));
		clock.setTimeUnit(IntervalUnit.MINUTES);
		clock.run();
		assertEquals(0, clock.getPosition());
		clock.start();
		// From position 0, one step in minutes lands at 60,000 ms.
		clock.run();
		assertEquals(60_000, item.getCurrentTime().getTimeInMillis());
		clock.setTimeUnit(IntervalUnit.SECONDS);
		clock.setInterval(30);
		// 30 seconds on from 60,000 ms gives 90,000 ms.
		clock.run();
		assertEquals(90_000, clock.getPosition());
		clock.setTimeUnit(IntervalUnit.MINUTES);
		// 30 minutes on from 90,000 ms would pass the end at 150,000 ms, so the position is
		// clamped there and the clock stops.
		clock.run();
		assertEquals(150_000, item.getCurrentTime().getTimeInMillis());
		assertFalse(clock.isRunning());
	}

	@Test
	void backwardClockStopsAtTheStart() {
		ClockTask clock = new ClockTask(33);
		clock.setStartDate(new Date(10_000));
		clock.setPosition(12_000);
		clock.setInterval(5);
		clock.setForward(false);
		clock.start();
		// 5 units back from 12,000 ms passes the start at 10,000 ms, so the position is clamped
		// there and the clock stops.
		clock.run();
		assertEquals(10_000, clock.getPosition());
		assertFalse(clock.isRunning());
	}
}
