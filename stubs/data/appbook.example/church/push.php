{"success":1}
