package f5;

import z4.l_2;

public interface CombinedListener extends g_2, l_2 {
}
