package com.edu.classroom.pk.core

enum class PKEnableMode {
    /**
     * None turns the pk function off; Class and MiniGroup are the two enabled modes.
     */
    None, // no pk function
    Class,
    MiniGroup; // mini group
}
