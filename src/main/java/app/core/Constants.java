/*
 * Declares named integer, string and byte constants, grouped into nested interfaces, so callers
 * can refer to them by name; the groups hold values only and no behavior. Many groups reuse the
 * same small integers (0, 1, 2 and so on), so a bare value does not show which group it came from.
 * Compare a field only against the group meant for it.
 */
package app.core;

public interface Constants {
    /**
     * Despite its name, this group mixes int values with the string codes "1" to "10", and each
     * code equals the decimal text of its suffix.
     */
    interface StringValues {
        int zero = 0;
        int one = 1;
        int two = 2;
        int limit = 100;
        String code1 = "1";
        String code2 = "2";
        String code3 = "3";
        String code4 = "4";
        String code5 = "5";
        String code6 = "6";
        String code7 = "7";
        String code8 = "8";
        String code9 = "9";
        String code10 = "10";
    }

    interface ModeCodes {
        int modeZero = 0;
        int modeOne = 1;
        int modeTwo = 2;
    }

    interface StateCodes {
        int stateZero = 0;
        int stateOne = 1;
        int stateTwo = 2;
    }

    interface TimeoutCodes {
        int timeoutDefault = 10;
    }

    interface LevelCodes {
        int levelZero = 0;
        int levelOne = 1;
        int levelThree = 3;
    }

    interface StatusCodes {
        int statusZero = 0;
        int statusOne = 1;
        int statusTwo = 2;
        int statusThree = 3;
    }

    interface ResultCodes {
        /**
         * Marked deprecated, so any use draws a compiler warning.
         */
        @Deprecated
        int resultZero = 0;
        int resultOne = 1;
        int resultTwo = 2;
        int resultThree = 3;
        int resultFour = 4;
        /**
         * Shares the value 4 with resultFour, so a switch statement cannot list both as separate
         * case labels.
         */
        int resultFourAlt = 4;
        int resultFive = 5;
        int resultSix = 6;
        int resultSeven = 7;
    }

    interface TypeCodes {
        int typeZero = 0;
        int typeOne = 1;
        int typeTwo = 2;
    }

    /**
     * Declared as byte, so they can be assigned to a byte field without a cast.
     */
    interface ByteFlags {
        byte none = 0;
        byte first = 1;
        byte eighth = 8;
    }

    interface ErrorCodes {
        int errorZero = 0;
        int errorOne = 1;
        int errorTwo = 2;
        int errorThree = 3;
        int errorFour = 4;
        int errorFive = 5;
    }

    interface EventCodes {
        int eventZero = 0;
        int eventOne = 1;
        int eventTwo = 2;
        int eventThree = 3;
        int eventFour = 4;
    }

    interface OrderCodes {
        int orderOne = 1;
        int orderTwo = 2;
        int orderZero = 0;
    }

    interface ActionCodes {
        int actionZero = 0;
        int actionOne = 1;
        int actionTwo = 2;
        int actionThree = 3;
        int actionFour = 4;
        int actionFive = 5;
        /**
         * The only negative value in ActionCodes, outside the 0–5 run.
         */
        int actionNone = -1;
    }

    interface KindCodes {
        int kindZero = 0;
        int kindOne = 1;
        int kindTwo = 2;
        int kindThree = 3;
    }
}
