#!/bin/bash
# Installs MariaDB where it is missing, starts it on localhost:3306 and lets root@localhost log in
# with the password that JavaSqlAccess sends, keeping socket login. Safe to run again.
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -u root -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<db_password>')"
